package com.renleria.creationinfoway.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a plan set: the plans, the range the active-miner count is drawn from, the
 * Cash Free credentials and whether in-app plans are shown in India.
 */
public class ETH_PlanDetailsJson {

    @SerializedName("plan_details")
    @Expose
    ArrayList<ETH_PlanItem> planDetails;

    @SerializedName("active_miner_min")
    @Expose
    int activeMinerMin;

    @SerializedName("active_miner_max")
    @Expose
    int activeMinerMax;

    @SerializedName("cash_free_client_id")
    @Expose
    String cash_free_client_id;

    @SerializedName("cash_free_secret_key")
    @Expose
    String cash_free_secret_key;

    @SerializedName("is_show_in_india")
    @Expose
    boolean is_show_in_india;

    public ArrayList<ETH_PlanItem> getPlanDetails() {
        return planDetails;
    }

    public int getActiveMinerMin() {
        return activeMinerMin;
    }

    public int getActiveMinerMax() {
        return activeMinerMax;
    }

    public String getCash_free_client_id() {
        return cash_free_client_id;
    }

    public String getCash_free_secret_key() {
        return cash_free_secret_key;
    }

    public boolean getIs_show_in_india() {
        return is_show_in_india;
    }
}
