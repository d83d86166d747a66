/*
 * Reads and writes session values in one private SharedPreferences file through a lazily created
 * singleton. Because every access goes through getPreferences, the Application instance must exist
 * before any getter or setter runs. String reads pass through getString, which turns a key never
 * written into "". Writes use apply, so the in-memory values change at once and the disk write
 * happens in the background.
 */
package com.renleria.creationinfoway.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.renleria.creationinfoway.Application;

/**
 * Session values kept in SharedPreferences: user names, mining state, purchase state and the
 * price details of each plan. The preferences are fetched from the Application on every call.
 */
public class ETH_SessionManager {

    /**
     * This name is the preferences file's name; changing it starts every user with no saved
     * values.
     */
    private static final String PREF_NAME = "ETH_Session";
    /**
     * Key strings are the stored identifiers; renaming one loses the value saved under the old
     * name.
     */
    private static final String KEY_IS_PURCHASE_AD_FREE = "is_purchase_ad_free";
    private static final String KEY_USER_FIRST_NAME = "user_first_name";
    private static final String KEY_USER_LAST_NAME = "user_last_name";
    private static final String KEY_MINING_DATA = "mining_data";
    private static final String KEY_PURCHASED_DETAIL = "purchased_detail";
    private static final String KEY_REMOVE_ADS_PURCHASE_DETAILS = "remove_ads_purchase_details";
    private static final String KEY_BASIC_PRICE_DETAILS = "basic_price_details";
    private static final String KEY_STANDARD_PRICE_DETAILS = "standard_price_details";
    private static final String KEY_SILVER_PRICE_DETAILS = "silver_price_details";
    private static final String KEY_GOLD_PRICE_DETAILS = "gold_price_details";
    private static final String KEY_DIAMOND_PRICE_DETAILS = "diamond_price_details";

    /**
     * Instances hold no data of their own, since every value lives in the preferences.
     */
    private static ETH_SessionManager sessionManager;

    public static ETH_SessionManager getInstance() {
        if (sessionManager == null)
            sessionManager = new ETH_SessionManager();
        return sessionManager;
    }

    private SharedPreferences getPreferences() {
        // MODE_PRIVATE keeps the file to this app. getSharedPreferences caches the object per
        // name, so repeated calls return the same instance.
        return Application.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // A key that was never written reads as the empty string.
        return getPreferences().getString(key, "");
    }

    private void putString(String key, String value) {
        // A read right after this call already sees the new value, because apply updates the
        // in-memory map before it writes to disk.
        getPreferences().edit().putString(key, value).apply();
    }

    public boolean isPurchasedAdFree() {
        // Stays false until setIsPurchaseAdFree(true) is called.
        return getPreferences().getBoolean(KEY_IS_PURCHASE_AD_FREE, false);
    }

    public void setIsPurchaseAdFree(boolean isPurchaseAdFree) {
        getPreferences().edit().putBoolean(KEY_IS_PURCHASE_AD_FREE, isPurchaseAdFree).apply();
    }

    public String getKeyUserFirstName() {
        return getString(KEY_USER_FIRST_NAME);
    }

    public void setKeyUserFirstName(String firstName) {
        putString(KEY_USER_FIRST_NAME, firstName);
    }

    public String getKeyUserLastName() {
        return getString(KEY_USER_LAST_NAME);
    }

    public void setKeyUserLastName(String lastName) {
        putString(KEY_USER_LAST_NAME, lastName);
    }

    /**
     * The mining state as ETH_MiningDataJson JSON, or "" before the first save.
     */
    public String getMiningData() {
        return getString(KEY_MINING_DATA);
    }

    public void setKeyMiningData(String miningData) {
        // Expected to be ETH_MiningDataJson serialized by Gson; the string is stored as given,
        // with no check.
        putString(KEY_MINING_DATA, miningData);
    }

    public String getKeyPurchasedDetail() {
        return getString(KEY_PURCHASED_DETAIL);
    }

    public void setKeyPurchasedDetail(String purchasedDetail) {
        // Stored as given; this class does not parse purchase details.
        putString(KEY_PURCHASED_DETAIL, purchasedDetail);
    }

    public void setRemoveAdsPurchaseDetails(String removeAdsPurchaseDetails) {
        // This key is only written here; no getter for it appears in this class.
        putString(KEY_REMOVE_ADS_PURCHASE_DETAILS, removeAdsPurchaseDetails);
    }

    /**
     * Each plan's price details live under their own key, so writing one plan's details never
     * touches another's.
     */
    public String getBasicPriceDetails() {
        return getString(KEY_BASIC_PRICE_DETAILS);
    }

    public void setBasicPriceDetails(String priceDetails) {
        putString(KEY_BASIC_PRICE_DETAILS, priceDetails);
    }

    public String getStandardPriceDetails() {
        return getString(KEY_STANDARD_PRICE_DETAILS);
    }

    public void setStandardPriceDetails(String priceDetails) {
        putString(KEY_STANDARD_PRICE_DETAILS, priceDetails);
    }

    public String getSilverPriceDetails() {
        return getString(KEY_SILVER_PRICE_DETAILS);
    }

    public void setSilverPriceDetails(String priceDetails) {
        putString(KEY_SILVER_PRICE_DETAILS, priceDetails);
    }

    public String getGoldPriceDetails() {
        return getString(KEY_GOLD_PRICE_DETAILS);
    }

    public void setGoldPriceDetails(String priceDetails) {
        putString(KEY_GOLD_PRICE_DETAILS, priceDetails);
    }

    public String getDiamondPriceDetails() {
        return getString(KEY_DIAMOND_PRICE_DETAILS);
    }

    public void setDiamondPriceDetails(String priceDetails) {
        putString(KEY_DIAMOND_PRICE_DETAILS, priceDetails);
    }
}
