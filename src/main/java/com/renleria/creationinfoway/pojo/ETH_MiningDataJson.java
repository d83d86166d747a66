/*
 * Holds the mining state that Gson reads from and writes to the session's saved JSON, each field
 * mapped to a snake_case key. Every field carries @Expose, so all of them take part even when Gson
 * is built to skip unexposed fields. A key missing from the JSON leaves its field at the Java
 * default: false, 0 or null.
 */
package com.renleria.creationinfoway.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the saved mining state. Points are whole units of 1/100000000 ETH; the times are
 * epoch milliseconds. currentEndTime is the moment the state was last saved.
 */
public class ETH_MiningDataJson {

    @SerializedName("is_mining")
    @Expose
    boolean isMining;

    /**
     * 100000000 points make 1 ETH, so a stored 25000000 is 0.25 ETH.
     */
    @SerializedName("mining_point")
    @Expose
    long miningPoint;

    @SerializedName("current_end_time")
    @Expose
    long currentEndTime;

    @SerializedName("end_time")
    @Expose
    long endTime;

    @SerializedName("start_time")
    @Expose
    long startTime;

    @SerializedName("hash_rate_speed")
    @Expose
    long hashRateSpeed;

    @SerializedName("user_email")
    @Expose
    String userEmail;

    /**
     * Matches ETH_Constants.CURRENT_PLAN, where 0 is the free plan.
     */
    @SerializedName("plan_type")
    @Expose
    int planType;

    /**
     * -1 marks a plan that never expires, as in ETH_Constants.PLAN_EXPIRE_TIME; other values are
     * epoch milliseconds.
     */
    @SerializedName("plan_expire_time")
    @Expose
    long planExpireTime;

    public boolean isMining() {
        return isMining;
    }

    public void setMining(boolean mining) {
        isMining = mining;
    }

    public long getMiningPoint() {
        return miningPoint;
    }

    public void setMiningPoint(long miningPoint) {
        this.miningPoint = miningPoint;
    }

    public long getCurrentEndTime() {
        return currentEndTime;
    }

    public void setCurrentEndTime(long currentEndTime) {
        this.currentEndTime = currentEndTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * startTime has a setter but no getter; Gson still reads and writes it through the field
     * itself.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getHashRateSpeed() {
        return hashRateSpeed;
    }

    public void setHashRateSpeed(long hashRateSpeed) {
        this.hashRateSpeed = hashRateSpeed;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public long getPlanExpireTime() {
        return planExpireTime;
    }

    public void setPlanExpireTime(long planExpireTime) {
        this.planExpireTime = planExpireTime;
    }
}
