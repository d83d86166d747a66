/*
 * Loads ad and purchase-plan settings from Firebase Remote Config into one shared instance, with
 * bundled asset files, string resources and ETH_Constants values as defaults.
 * initRemoteConfigManager stores the context, applies a zero minimum fetch interval and then
 * starts fetchRemoteConfig. Its callback parses three JSON strings with Gson into adModel,
 * planDetailsJson and planDetailsJson_inApp, using the matching asset when a remote value is
 * empty, fails to parse, or the fetch fails. Getters read those fields, and the ad ID getters
 * first ask isAdmob which of two ID families to return. Getters that read resources or assets need
 * initRemoteConfigManager to have set context.
 */
package com.renleria.creationinfoway.remote_config;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.admob.AdModel_ETH;
import com.renleria.creationinfoway.pojo.ETH_PlanDetailsJson;
import com.renleria.creationinfoway.session.ETH_AppUtils;
import com.renleria.creationinfoway.session.ETH_Constants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.concurrent.TimeUnit;

public class ETH_RemoteConfigManager {
    /**
     * Static copies of two fields of the parsed plan details. They stay empty until the fetch
     * callback or getPlanDetailJson assigns them, and each later assignment overwrites them.
     */
    public static String CASH_FREE_CLIENT_ID="";
    public static String CASH_FREE_SECRETE_KEY="";

    private static String TAG = ETH_RemoteConfigManager.class.getSimpleName();
    /**
     * Firebase Remote Config instance
     */
    private FirebaseRemoteConfig firebaseRemoteConfig;

    private Context context;
    /**
     * Each ad getter checks this field and the property it needs for null separately. A remote
     * JSON that omits one key therefore keeps only that key's default.
     */
    private AdModel_ETH adModel = null;
    /**
     * Parsed from the purchase_plan_details key. getPlanDetailJson also fills it from the asset
     * when it is null or holds no plan details.
     */
    private ETH_PlanDetailsJson planDetailsJson = null;
    /**
     * Parsed from purchase_plan_details_in_app. isShowIAPIndia reads it directly, while
     * getPlanDetailJson_INAPP can fill it from the asset.
     */
    private ETH_PlanDetailsJson planDetailsJson_inApp = null;
    /**
     * Get instance of the ETH_RemoteConfigManager
     */
    public static ETH_RemoteConfigManager getInstance() {

        // Creates the instance on the first call and returns the same one afterwards, so its
        // context and parsed fields are shared by every caller.
        if (btcRemoteConfigManager == null)
            btcRemoteConfigManager = new ETH_RemoteConfigManager();
        return btcRemoteConfigManager;
    }

    private static ETH_RemoteConfigManager btcRemoteConfigManager;




    public void initRemoteConfigManager(Context context)
    {
        // Kept for the asset and string resource reads made later by the fetch callback and the
        // getters.
        this.context = context;
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // TimeUnit.HOURS.toSeconds(0) is 0, so cached values are never treated as fresh and each
        // fetch goes to the server.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(0)).build();
        // The fetch waits for the settings, so it is made with the zero interval.
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                fetchRemoteConfig();
            }
        });
    }

    private void fetchRemoteConfig()
    {
        // The result arrives asynchronously, once the fetched values are active, so getString reads
        // them. Until onComplete runs, adModel and both plan sets are null, and the getters use
        // their constant, resource or asset defaults.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                String status;
                // fetchAndActivate succeeds whether or not new values were activated, so this
                // branch also runs when the server values are unchanged. The Boolean result is not
                // read.
                if(task.isSuccessful()){

                    // getString returns an empty string for a key with no value, and the isEmpty
                    // checks below treat that as absent.
                    String ad_model = firebaseRemoteConfig.getString("ad_model");
                    String plan_details = firebaseRemoteConfig.getString("purchase_plan_details");
                    String plan_details_in_app = firebaseRemoteConfig.getString("purchase_plan_details_in_app");

                    // Plan details carry payment credentials, so only their presence is logged
                    Log.e(TAG, "onComplete: ad_model : "+ad_model );
                    Log.e(TAG, "onComplete: purchase_plan_details : "+(plan_details.isEmpty() ? "empty" : "received") );
                    Log.e(TAG, "onComplete: purchase_plan_details_in_app : "+(plan_details_in_app.isEmpty() ? "empty" : "received") );

                    Gson gson = new GsonBuilder().create();

                    try{
                        // Example: an empty ad_model parses the asset ad_model.json. Malformed
                        // JSON makes Gson throw, and the catch below parses the same asset
                        // instead.
                        if(!ad_model.isEmpty())
                        {
                            adModel = gson.fromJson(ad_model,AdModel_ETH.class);

                        }
                        else {
                            ad_model = ETH_AppUtils.loadJSONFromAsset(context, "ad_model.json");
                            adModel = gson.fromJson(ad_model,AdModel_ETH.class);
                        }
                    }
                    catch (Throwable e){
                        ad_model = ETH_AppUtils.loadJSONFromAsset(context, "ad_model.json");
                        adModel = gson.fromJson(ad_model,AdModel_ETH.class);
                        e.printStackTrace();
                    }

                    try {
                        // The asset is read first as the default and replaced by the remote string
                        // when that is non-empty, so one fromJson call serves both sources.
                        String new_json = ETH_AppUtils.loadJSONFromAsset(context, "plan_details.json");
                        if(!plan_details.isEmpty())
                        {
                            new_json = plan_details;
                        }
                        planDetailsJson = gson.fromJson(new_json, ETH_PlanDetailsJson.class);

                        //Initialize Cash Free
                        CASH_FREE_CLIENT_ID = planDetailsJson.getCash_free_client_id();
                        CASH_FREE_SECRETE_KEY = planDetailsJson.getCash_free_secret_key();


                    } catch (Throwable e){
                        // Reparses the asset even when it was the remote string that failed, and
                        // sets both static fields from the asset result.
                        String json = ETH_AppUtils.loadJSONFromAsset(context, "plan_details.json");
                        planDetailsJson = gson.fromJson(json, ETH_PlanDetailsJson.class);

                        //Initialize Cash Free
                        CASH_FREE_CLIENT_ID = planDetailsJson.getCash_free_client_id();
                        CASH_FREE_SECRETE_KEY = planDetailsJson.getCash_free_secret_key();
                        
                        
                        e.printStackTrace();
                    }


                    try {
                        // Same default-then-override pattern as the plan details above, for the
                        // in-app plan set, without touching the static credential fields.
                        String new_json = ETH_AppUtils.loadJSONFromAsset(context, "plan_details_in_app.json");
                        if(!plan_details_in_app.isEmpty())
                        {
                            new_json = plan_details_in_app;
                        }
                        planDetailsJson_inApp = gson.fromJson(new_json, ETH_PlanDetailsJson.class);
                    } catch (Throwable e){
                        String json = ETH_AppUtils.loadJSONFromAsset(context, "plan_details_in_app.json");
                        planDetailsJson_inApp = gson.fromJson(json, ETH_PlanDetailsJson.class);
                        e.printStackTrace();
                    }

                    status = " task is successful  ";

                }else{

                    // On a failed fetch, all three fields are replaced with asset contents,
                    // overwriting any values parsed earlier on this instance.
                    Gson gson = new GsonBuilder().create();
                    String json = ETH_AppUtils.loadJSONFromAsset(context, "plan_details.json");
                    planDetailsJson = gson.fromJson(json, ETH_PlanDetailsJson.class);

                    //Initialize Cash Free
                    CASH_FREE_CLIENT_ID = planDetailsJson.getCash_free_client_id();
                    CASH_FREE_SECRETE_KEY = planDetailsJson.getCash_free_secret_key();

                    json = ETH_AppUtils.loadJSONFromAsset(context, "plan_details_in_app.json");
                    planDetailsJson_inApp = gson.fromJson(json, ETH_PlanDetailsJson.class);

                    json = ETH_AppUtils.loadJSONFromAsset(context, "ad_model.json");
                    adModel = gson.fromJson(json, AdModel_ETH.class);

                    status = "task is canceled";
                }

                // Logs the status text set by whichever branch ran.
                Log.i(TAG, "onComplete: error "+status);
            }
        });

    }

    public ETH_PlanDetailsJson getPlanDetailJson()
    {
        // Falls back to the asset when the callback has not set the field or the parsed object has
        // no plan details. Example: called before the fetch completes, it parses and keeps the
        // asset, which the callback later overwrites with remote data.
        if(null == planDetailsJson || null == planDetailsJson.getPlanDetails())
        {
            try {
                String json = ETH_AppUtils.loadJSONFromAsset(context, "plan_details.json");
                Gson gson = new GsonBuilder().create();
                ETH_PlanDetailsJson new_planDetailsJson = gson.fromJson(json, ETH_PlanDetailsJson.class);
                // Repeats the outer check, so the asset result replaces the field only while it is
                // still missing.
                if((planDetailsJson == null || null == planDetailsJson.getPlanDetails()))
                    planDetailsJson = new_planDetailsJson;

                //Initialize Cash Free
                CASH_FREE_CLIENT_ID = planDetailsJson.getCash_free_client_id();
                CASH_FREE_SECRETE_KEY = planDetailsJson.getCash_free_secret_key();


            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return planDetailsJson;
    }
    public ETH_PlanDetailsJson getPlanDetailJson_INAPP()
    {
        // Same lazy asset fallback as getPlanDetailJson, but the static credential fields are left
        // unchanged.
        if(null == planDetailsJson_inApp || null == planDetailsJson_inApp.getPlanDetails())
        {
            try {
                String json = ETH_AppUtils.loadJSONFromAsset(context, "plan_details_in_app.json");
                Gson gson = new GsonBuilder().create();
                ETH_PlanDetailsJson new_planDetailsJson = gson.fromJson(json, ETH_PlanDetailsJson.class);
                if((planDetailsJson_inApp == null || null == planDetailsJson_inApp.getPlanDetails()))
                    planDetailsJson_inApp = new_planDetailsJson;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return planDetailsJson_inApp;
    }

    public boolean isAdsShow()
    {
        // When CONST_FORCE_DISABLE_ADS is true, this returns false without reading the remote flag.
        // Otherwise it returns the remote flag, or false when it is missing.
        boolean ads_enabled = false;
        if(!ETH_Constants.CONST_FORCE_DISABLE_ADS)
        {
            // getAdsShow returns an object that may be null. Checking it before unboxing keeps a
            // missing key at false.
            if(adModel != null && (adModel.getAdsShow() != null))
            {
                ads_enabled = adModel.getAdsShow();
            }
        }
        return ads_enabled;
    }
    public boolean isTestAd()
    {
        // A true constant wins, and otherwise the remote flag is used when present.
        boolean testAd = ETH_Constants.CONST_ENABLE_TEST_ADS;
        if(!testAd)
        {
            // The remote flag is consulted only while the constant is false, so remote config can
            // turn test ads on but not off.
            if(adModel != null && (adModel.getTestAd() != null))
            {
                testAd = adModel.getTestAd();
            }
        }
        return testAd;
    }
    public boolean isAdmob()
    {
        // Unlike isTestAd, a non-null remote value replaces the constant either way. Example:
        // constant true and remote false gives false.
        boolean admob = ETH_Constants.CONST_ENABLE_ADMOB;

        if(adModel != null)
        {
            if(adModel.isAdmob() != null)
                admob = adModel.isAdmob();
        }

        return admob;
    }



    public boolean isAdmobMeditation()
    {
        // Same override rule as isAdmob: the constant applies only while adModel or its flag is
        // missing.
        boolean admobMeditation = ETH_Constants.CONST_FORCE_ENABLE_ADMOB_MEDITATION;

        if(adModel != null)
        {
            if(adModel.getAdmobAndFBMeditation() != null)
                admobMeditation = adModel.getAdmobAndFBMeditation();
        }

        return admobMeditation;
    }

    public boolean isShowIAPIndia()
    {
        boolean isEnabled = ETH_Constants.CONST_SHOW_IAP_INDIA;

        // Reads the field directly rather than through getPlanDetailJson_INAPP, so it returns the
        // constant until a parse has set the field. After that, the in-app plan's value replaces
        // the constant.
        if(planDetailsJson_inApp != null)
        {
            isEnabled = planDetailsJson_inApp.getIs_show_in_india();
        }

        return isEnabled;
    }

    public String getNativeAdID()
    {
        String nativeAdID;

        // The ID getters that follow share one pattern. isAdmob picks the family, the string
        // resource is the default, and any non-null remote value replaces it, even an empty
        // string.
        if(isAdmob())
        {
            nativeAdID = context.getString(R.string.native_ad1);
            if(adModel != null && (adModel.getNative_ad1() != null))
            {
                nativeAdID = adModel.getNative_ad1();
            }
        }
        else
            nativeAdID = getNativeAd1_Fb();

        return nativeAdID;
    }

    public String getBannerAdID()
    {
        String bannerAdID;

        if(isAdmob())
        {
            bannerAdID = context.getString(R.string.banner_ad1);
            if(adModel != null && (adModel.getBannerAd1() != null))
            {
                bannerAdID = adModel.getBannerAd1();
            }
        }
        else
            bannerAdID = getBannerAd1_Fb();

        return bannerAdID;
    }

    public String getRewardedVideoAdID()
    {
        String rewardedVideoAdID;

        // Example: with isAdmob true and no rewarded_video ID in adModel, the rewarded_video_ad1
        // resource is returned.
        if(isAdmob())
        {
            rewardedVideoAdID = context.getString(R.string.rewarded_video_ad1);
            if(adModel != null && (adModel.getRewardedVideoAd1() != null))
            {
                rewardedVideoAdID = adModel.getRewardedVideoAd1();
            }
        }
        else
            rewardedVideoAdID = getRewardedVideoAd1_Fb();

        return rewardedVideoAdID;
    }

    public String getInterstitialAd1CardClick()
    {
        String interstitialAd1CardClick;

        // In this family each interstitial getter has its own resource, while their _Fb
        // counterparts all default to one shared resource.
        if(isAdmob())
        {
            interstitialAd1CardClick = context.getString(R.string.interstitial_ad1_card_click);
            if(adModel != null && (adModel.getInterstitialAd1CardClick() != null))
            {
                interstitialAd1CardClick = adModel.getInterstitialAd1CardClick();
            }
        }
        else
            interstitialAd1CardClick = getInterstitialAd1CardClick_Fb();

        return interstitialAd1CardClick;
    }
    public String getInterstitialAd2Save()
    {
        String interstitialAd2Save;

        if(isAdmob())
        {
            interstitialAd2Save = context.getString(R.string.interstitial_ad2_save);
            if(adModel != null && (adModel.getInterstitialAd2Save() != null))
            {
                interstitialAd2Save = adModel.getInterstitialAd2Save();
            }
        }
        else
            interstitialAd2Save = getInterstitialAd2Save_Fb();

        return interstitialAd2Save;
    }
    public String getInterstitialAd3InsideEditor()
    {
        String interstitialAd3InsideEditor;

        if(isAdmob())
        {
            interstitialAd3InsideEditor = context.getString(R.string.interstitial_ad3_inside_editor);
            if(adModel != null && (adModel.getInterstitialAd3InsideEditor() != null))
            {
                interstitialAd3InsideEditor = adModel.getInterstitialAd3InsideEditor();
            }
        }
        else
            interstitialAd3InsideEditor = getInterstitialAd3InsideEditor_Fb();

        return interstitialAd3InsideEditor;
    }

    public String getInterstitialAd4()
    {
        String interstitialAd4;

        if(isAdmob())
        {
            interstitialAd4 = context.getString(R.string.interstitial_ad4);
            if(adModel != null && (adModel.getInterstitialAd4() != null))
            {
                interstitialAd4 = adModel.getInterstitialAd4();
            }
        }
        else
            interstitialAd4 = getInterstitialAd4_Fb();

        return interstitialAd4;
    }

    public String getInterstitialAd5()
    {
        String interstitialAd5;

        if(isAdmob())
        {
            interstitialAd5 = context.getString(R.string.interstitial_ad5);
            if(adModel != null && (adModel.getInterstitialAd5() != null))
            {
                interstitialAd5 = adModel.getInterstitialAd5();
            }
        }
        else
            interstitialAd5 = getInterstitialAd5_Fb();

        return interstitialAd5;
    }
    /**
     * Fb Ads
     */

    public String getNativeAd1_Fb()
    {
        // The _Fb getters do not check isAdmob themselves. The family-switching getters above call
        // them when isAdmob is false.
        String native_ad1 = context.getString(R.string.fb_native_ad1);
        if(adModel != null && (adModel.getFb_native_ad1() != null))
        {
            native_ad1 = adModel.getFb_native_ad1();
        }
        return native_ad1;
    }
    public String getBannerAd1_Fb()
    {
        String banner_ad1 = context.getString(R.string.fb_banner_ad1);
        if(adModel != null && (adModel.getBannerAd1_Fb() != null))
        {
            banner_ad1 = adModel.getBannerAd1_Fb();
        }
        return banner_ad1;
    }
    public String getRewardedVideoAd1_Fb()
    {
        String rewarded_video_ad1 = context.getString(R.string.fb_rewarded_video_ad1);
        if(adModel != null && (adModel.getRewardedVideoAd1_Fb() != null))
        {
            rewarded_video_ad1 = adModel.getRewardedVideoAd1_Fb();
        }
        return rewarded_video_ad1;
    }
    public String getInterstitialAd1CardClick_Fb()
    {
        String interstitialAd1CardClick_fb = context.getString(R.string.fb_interstitial_ad1);
        if(adModel != null && (adModel.getInterstitialAd1CardClick_Fb() != null))
        {
            interstitialAd1CardClick_fb = adModel.getInterstitialAd1CardClick_Fb();
        }
        return interstitialAd1CardClick_fb;
    }
    public String getInterstitialAd2Save_Fb()
    {
        // Defaults to fb_interstitial_ad1, the same resource as getInterstitialAd1CardClick_Fb, so
        // the two IDs match unless adModel supplies a separate value.
        String interstitialAd2Save_fb = context.getString(R.string.fb_interstitial_ad1);
        if(adModel != null && (adModel.getInterstitialAd2Save_Fb() != null))
        {
            interstitialAd2Save_fb = adModel.getInterstitialAd2Save_Fb();
        }
        return interstitialAd2Save_fb;
    }

    public String getInterstitialAd3InsideEditor_Fb()
    {
        // Also defaults to fb_interstitial_ad1, and only a non-null remote value separates it from
        // the other interstitial IDs.
        String interstitialAd3InsideEditor_fb = context.getString(R.string.fb_interstitial_ad1);
        if(adModel != null && (adModel.getInterstitialAd3InsideEditor_Fb() != null))
        {
            interstitialAd3InsideEditor_fb = adModel.getInterstitialAd3InsideEditor_Fb();
        }
        return interstitialAd3InsideEditor_fb;
    }

    public String getInterstitialAd4_Fb()
    {
        // Shares the fb_interstitial_ad1 default, like the interstitial getters above it.
        String interstitialAd4_fb = context.getString(R.string.fb_interstitial_ad1);
        if(adModel != null && (adModel.getInterstitialAd4_Fb() != null))
        {
            interstitialAd4_fb = adModel.getInterstitialAd4_Fb();
        }
        return interstitialAd4_fb;
    }

    public String getInterstitialAd5_Fb()
    {
        // Shares the fb_interstitial_ad1 default too, so with no remote values all five
        // interstitial _Fb getters return the same ID.
        String interstitialAd5_Fb = context.getString(R.string.fb_interstitial_ad1);
        if(adModel != null && (adModel.getInterstitialAd5_Fb() != null))
        {
            interstitialAd5_Fb = adModel.getInterstitialAd5_Fb();
        }
        return interstitialAd5_Fb;
    }

    public String getFb_native_banner_ad1()
    {
        // None of the isAdmob-based getters in this class returns this ID. It comes only from its
        // resource or the remote override.
        String fb_native_banner_ad1 = context.getString(R.string.fb_native_banner_ad1);
        if(adModel != null && (adModel.getFb_native_banner_ad1() != null))
        {
            fb_native_banner_ad1 = adModel.getFb_native_banner_ad1();
        }
        return fb_native_banner_ad1;
    }

    public String getFb_medium_rectangle_250()
    {
        // Same resource-then-remote rule as the other _Fb getters, and it is likewise not reached
        // through isAdmob.
        String fb_medium_rectangle_250 = context.getString(R.string.fb_medium_rectangle_250);
        if(adModel != null && (adModel.getFb_medium_rectangle_250() != null))
        {
            fb_medium_rectangle_250 = adModel.getFb_medium_rectangle_250();
        }
        return fb_medium_rectangle_250;
    }


}
