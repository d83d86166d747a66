package com.renleria.creationinfoway.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one plan. price is the numeric price of the plain plan list, priceInApp the
 * display price of the in-app list; speed is the points mined per second, contract the plan's
 * length in days and withdrawal the plan's minimum withdrawal in ETH.
 */
public class ETH_PlanItem {

    @SerializedName("plan_name")
    @Expose
    String planName;

    @SerializedName("plan_type")
    @Expose
    int planType;

    @SerializedName("price")
    @Expose
    double price;

    @SerializedName("price_in_app")
    @Expose
    String priceInApp;

    @SerializedName("speed")
    @Expose
    long speed;

    @SerializedName("contract")
    @Expose
    int contract;

    @SerializedName("withdrawal")
    @Expose
    double withdrawal;

    @SerializedName("availability")
    @Expose
    String availability;

    public String getPlanName() {
        return planName;
    }

    public int getPlanType() {
        return planType;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceInApp() {
        return priceInApp;
    }

    public long getSpeed() {
        return speed;
    }

    public int getContract() {
        return contract;
    }

    public double getWithdrawal() {
        return withdrawal;
    }

    public String getAvailability() {
        return availability;
    }
}
