/*
 * Holds a configuration object that Gson fills from JSON, with each field bound to one JSON key
 * through @SerializedName. The getters and setters read and write the fields directly, with no
 * checks or defaults. The fields are String values and Boolean flags, and any key missing from the
 * JSON leaves its field null. Because the class is Serializable, a filled instance can be passed
 * on with Java serialization and read back with the same field values.
 */
package com.renleria.creationinfoway.admob;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable without a serialVersionUID makes the JVM derive one from the class
 * shape, so adding or removing a field stops previously serialized instances from reading back.
 */
public class AdModel_ETH implements Serializable {

    @SerializedName("ad_mob_app_id")
    @Expose
    String adMobAppId;

    @SerializedName("native_ad1")
    @Expose
    String native_ad1;

    @SerializedName("banner_ad1")
    @Expose
    String bannerAd1;

    @SerializedName("interstitial_ad1_card_click")
    @Expose
    String interstitialAd1CardClick;

    @SerializedName("interstitial_ad2_save")
    @Expose
    String interstitialAd2Save;

    @SerializedName("interstitial_ad3_inside_editor")
    @Expose
    String interstitialAd3InsideEditor;

    @SerializedName("interstitial_ad4")
    @Expose
    String interstitialAd4;

    @SerializedName("interstitial_ad5")
    @Expose
    String interstitialAd5;

    @SerializedName("rewarded_video_ad1")
    @Expose
    String rewardedVideoAd1;

    /**
     * Boolean wrappers rather than boolean: a missing or JSON-null key leaves these null. Unboxing
     * that null in a condition such as if (model.getAdsShow()) throws NullPointerException, so
     * readers should test for null or use Boolean.TRUE.equals.
     */
    @SerializedName("isAdsShow")
    @Expose
    Boolean isAdsShow;


    @SerializedName("isTestAd")
    @Expose
    Boolean isTestAd;


    @SerializedName("isAdmob")
    @Expose
    Boolean isAdmob;


    @SerializedName("isFacebookAds")
    @Expose
    Boolean isFacebookAds;


    /**
     * The spelling isAdmobAndFBMeditation must stay as written in both the key and the field,
     * because Gson matches the key character for character and a change on one side only would
     * leave the field null.
     */
    @SerializedName("isAdmobAndFBMeditation")
    @Expose
    Boolean isAdmobAndFBMeditation;

    @SerializedName("fb_native_ad1")
    @Expose
    String fb_native_ad1;

    @SerializedName("fb_native_banner_ad1")
    @Expose
    String fb_native_banner_ad1;

    /**
     * This field and each String field after it uses a Java name that differs from its JSON key
     * (fb_banner_ad1 becomes bannerAd1_Fb, fb_interstitial_ad1_card_click becomes
     * interstitialAd1CardClick_Fb, and so on), so trace a payload value by its key string.
     */
    @SerializedName("fb_banner_ad1")
    @Expose
    String bannerAd1_Fb;

    @SerializedName("fb_medium_rectangle_250")
    @Expose
    String fb_medium_rectangle_250;
    @SerializedName("fb_interstitial_ad1_card_click")
    @Expose
    String interstitialAd1CardClick_Fb;

    @SerializedName("fb_interstitial_ad2_save")
    @Expose
    String interstitialAd2Save_Fb;

    @SerializedName("fb_interstitial_ad3_inside_editor")
    @Expose
    String interstitialAd3InsideEditor_Fb;

    @SerializedName("fb_interstitial_ad4")
    @Expose
    String interstitialAd4_Fb;

    @SerializedName("fb_interstitial_ad5")
    @Expose
    String interstitialAd5_Fb;

    @SerializedName("fb_rewarded_video_ad1")
    @Expose
    String rewardedVideoAd1_Fb;

    /**
     * The empty constructor lets Gson and other reflective readers create an instance, and every
     * field stays null until deserialization or a setter fills it.
     */
    public AdModel_ETH() {

    }

    public String getAdMobAppId() {
        return adMobAppId;
    }

    public void setAdMobAppId(String adMobAppId) {
        this.adMobAppId = adMobAppId;
    }

    public String getBannerAd1() {
        return bannerAd1;
    }

    public void setBannerAd1(String bannerAd1) {
        this.bannerAd1 = bannerAd1;
    }

    public String getInterstitialAd1CardClick() {
        return interstitialAd1CardClick;
    }

    public void setInterstitialAd1CardClick(String interstitialAd1CardClick) {
        this.interstitialAd1CardClick = interstitialAd1CardClick;
    }

    public String getInterstitialAd2Save() {
        return interstitialAd2Save;
    }

    public void setInterstitialAd2Save(String interstitialAd2Save) {
        this.interstitialAd2Save = interstitialAd2Save;
    }

    public String getInterstitialAd3InsideEditor() {
        return interstitialAd3InsideEditor;
    }

    public void setInterstitialAd3InsideEditor(String interstitialAd3InsideEditor) {
        this.interstitialAd3InsideEditor = interstitialAd3InsideEditor;
    }

    public String getInterstitialAd4() {
        return interstitialAd4;
    }

    public void setInterstitialAd4(String interstitialAd4) {
        this.interstitialAd4 = interstitialAd4;
    }

    public String getInterstitialAd5() {
        return interstitialAd5;
    }

    public void setInterstitialAd5(String interstitialAd5) {
        this.interstitialAd5 = interstitialAd5;
    }

    public String getRewardedVideoAd1() {
        return rewardedVideoAd1;
    }

    public void setRewardedVideoAd1(String rewardedVideoAd1) {
        this.rewardedVideoAd1 = rewardedVideoAd1;
    }

    /**
     * isAdmob() and getAdmob() further down return the same field, so both give the same value,
     * including null.
     */
    public Boolean isAdmob() {
        return isAdmob;
    }

    public void setAdmob(Boolean admob) {
        isAdmob = admob;
    }

    /**
     * These accessor names drop the is prefix (getTestAd, setTestAd) while the field and JSON key
     * keep it. Gson is unaffected because it reads and writes fields directly, not through
     * accessors.
     */
    public Boolean getTestAd() {
        return isTestAd;
    }

    public void setTestAd(Boolean testAd) {
        isTestAd = testAd;
    }

    public Boolean getAdsShow() {
        return isAdsShow;
    }

    public void setAdsShow(Boolean adsShow) {
        isAdsShow = adsShow;
    }

    public Boolean getFacebookAds() {
        return isFacebookAds;
    }

    public void setFacebookAds(Boolean facebookAds) {
        isFacebookAds = facebookAds;
    }

    public String getBannerAd1_Fb() {
        return bannerAd1_Fb;
    }

    public void setBannerAd1_Fb(String bannerAd1_Fb) {
        this.bannerAd1_Fb = bannerAd1_Fb;
    }

    public String getInterstitialAd1CardClick_Fb() {
        return interstitialAd1CardClick_Fb;
    }

    public void setInterstitialAd1CardClick_Fb(String interstitialAd1CardClick_Fb) {
        this.interstitialAd1CardClick_Fb = interstitialAd1CardClick_Fb;
    }

    public String getInterstitialAd2Save_Fb() {
        return interstitialAd2Save_Fb;
    }

    public void setInterstitialAd2Save_Fb(String interstitialAd2Save_Fb) {
        this.interstitialAd2Save_Fb = interstitialAd2Save_Fb;
    }

    public String getInterstitialAd3InsideEditor_Fb() {
        return interstitialAd3InsideEditor_Fb;
    }

    public void setInterstitialAd3InsideEditor_Fb(String interstitialAd3InsideEditor_Fb) {
        this.interstitialAd3InsideEditor_Fb = interstitialAd3InsideEditor_Fb;
    }

    public String getInterstitialAd4_Fb() {
        return interstitialAd4_Fb;
    }

    public void setInterstitialAd4_Fb(String interstitialAd4_Fb) {
        this.interstitialAd4_Fb = interstitialAd4_Fb;
    }

    public String getInterstitialAd5_Fb() {
        return interstitialAd5_Fb;
    }

    public void setInterstitialAd5_Fb(String interstitialAd5_Fb) {
        this.interstitialAd5_Fb = interstitialAd5_Fb;
    }

    public String getRewardedVideoAd1_Fb() {
        return rewardedVideoAd1_Fb;
    }

    public void setRewardedVideoAd1_Fb(String rewardedVideoAd1_Fb) {
        this.rewardedVideoAd1_Fb = rewardedVideoAd1_Fb;
    }

    public String getNative_ad1() {
        return native_ad1;
    }

    public void setNative_ad1(String native_ad1) {
        this.native_ad1 = native_ad1;
    }

    public Boolean getAdmob() {
        return isAdmob;
    }

    public String getFb_native_ad1() {
        return fb_native_ad1;
    }

    public void setFb_native_ad1(String fb_native_ad1) {
        this.fb_native_ad1 = fb_native_ad1;
    }

    public String getFb_native_banner_ad1() {
        return fb_native_banner_ad1;
    }

    public void setFb_native_banner_ad1(String fb_native_banner_ad1) {
        this.fb_native_banner_ad1 = fb_native_banner_ad1;
    }

    public String getFb_medium_rectangle_250() {
        return fb_medium_rectangle_250;
    }

    public void setFb_medium_rectangle_250(String fb_medium_rectangle_250) {
        this.fb_medium_rectangle_250 = fb_medium_rectangle_250;
    }

    public Boolean getAdmobAndFBMeditation() {
        return isAdmobAndFBMeditation;
    }

    public void setAdmobAndFBMeditation(Boolean admobAndFBMeditation) {
        isAdmobAndFBMeditation = admobAndFBMeditation;
    }

    /**
     * Lists all 24 mapped fields. String values are wrapped in single quotes and Booleans are not,
     * and a null prints as the text null, so a logged instance shows which keys the JSON did not
     * supply.
     */
    @Override
    public String toString() {
        return "AdModel_ETH{" +
                "adMobAppId='" + adMobAppId + '\'' +
                ", native_ad1='" + native_ad1 + '\'' +
                ", bannerAd1='" + bannerAd1 + '\'' +
                ", interstitialAd1CardClick='" + interstitialAd1CardClick + '\'' +
                ", interstitialAd2Save='" + interstitialAd2Save + '\'' +
                ", interstitialAd3InsideEditor='" + interstitialAd3InsideEditor + '\'' +
                ", interstitialAd4='" + interstitialAd4 + '\'' +
                ", interstitialAd5='" + interstitialAd5 + '\'' +
                ", rewardedVideoAd1='" + rewardedVideoAd1 + '\'' +
                ", isAdsShow=" + isAdsShow +
                ", isTestAd=" + isTestAd +
                ", isAdmob=" + isAdmob +
                ", isFacebookAds=" + isFacebookAds +
                ", isAdmobAndFBMeditation=" + isAdmobAndFBMeditation +
                ", fb_native_ad1='" + fb_native_ad1 + '\'' +
                ", fb_native_banner_ad1='" + fb_native_banner_ad1 + '\'' +
                ", bannerAd1_Fb='" + bannerAd1_Fb + '\'' +
                ", fb_medium_rectangle_250='" + fb_medium_rectangle_250 + '\'' +
                ", interstitialAd1CardClick_Fb='" + interstitialAd1CardClick_Fb + '\'' +
                ", interstitialAd2Save_Fb='" + interstitialAd2Save_Fb + '\'' +
                ", interstitialAd3InsideEditor_Fb='" + interstitialAd3InsideEditor_Fb + '\'' +
                ", interstitialAd4_Fb='" + interstitialAd4_Fb + '\'' +
                ", interstitialAd5_Fb='" + interstitialAd5_Fb + '\'' +
                ", rewardedVideoAd1_Fb='" + rewardedVideoAd1_Fb + '\'' +
                '}';
    }
}
