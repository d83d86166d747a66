package com.renleria.creationinfoway.admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Singleton the screens call for AdMob: the interstitial gate, the banners, and the retry timer
 * that asks again for interstitials that failed to load. Ad unit IDs come from
 * ETH_RemoteConfigManager.
 */
public class AdMobsConfigManager_ETH {

    private static final String TAG = "AdMobsConfigManager_ETH";

    /**
     * A failed interstitial is asked for again after this long in the foreground.
     */
    private static final long RETRY_TIME = 30000;

    /**
     * How many interstitial types initInterstitialHandler loads, counted along InterstitialAdType.
     */
    public enum NoOfInterstitialAd {
        ONE, TWO, THREE
    }

    /**
     * Where a banner gets a divider line.
     */
    public enum BannerAdDivider {
        TOP, BOTTOM, BOTH
    }

    private static AdMobsConfigManager_ETH adMobsConfigManager;

    public static AdMobsConfigManager_ETH getInstance() {
        if (adMobsConfigManager == null)
            adMobsConfigManager = new AdMobsConfigManager_ETH();
        return adMobsConfigManager;
    }

    private Context context;
    private boolean isPurchaseAdFree = false;

    private final EnumMap<AdMobsInterstitialAdConfig_ETH.InterstitialAdType, AdMobsInterstitialAdConfig_ETH> interstitialAdConfigs =
            new EnumMap<>(AdMobsInterstitialAdConfig_ETH.InterstitialAdType.class);
    /**
     * The screen whose gated action waits on the interstitial shown last.
     */
    private AdMobsInterstitialAdConfig_ETH.InterstitialAdHandlerListener interstitialAdHandlerListener;

    private CountDownTimer retryTimer;
    private long retryTimeLeft = 0;
    private boolean isTimerPaused = false;

    /**
     * Every interstitial config reports here, and this hands the news on to the waiting screen.
     */
    private final OnAdMobsListener_ETH onAdMobsListener = new OnAdMobsListener_ETH() {
        @Override
        public void onAdShowing() {
            Log.i(TAG, "onAdShowing: ");
            if (interstitialAdHandlerListener != null) {
                interstitialAdHandlerListener.hideProgressDialog();
            }
        }

        @Override
        public void onAdClosed() {
            Log.i(TAG, "onAdClosed: ");
            if (interstitialAdHandlerListener != null) {
                interstitialAdHandlerListener.onAdClosed();
            }
        }

        @Override
        public void notLoadedYetGoAhead() {
            Log.i(TAG, "notLoadedYetGoAhead: ");
            if (interstitialAdHandlerListener != null) {
                interstitialAdHandlerListener.notLoadedYetGoAhead();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Log.i(TAG, "onAdFailedToLoad: " + error.getMessage());
            if (interstitialAdHandlerListener != null) {
                interstitialAdHandlerListener.onAdFailedToLoad(error);
            }
            startTimer();
        }

        /**
         * The ad could not show, so the gated action goes on as if none was loaded.
         */
        @Override
        public void onAdFailedToShow(AdError error) {
            Log.i(TAG, "onAdFailedToShow: " + error.getMessage());
            if (interstitialAdHandlerListener != null) {
                interstitialAdHandlerListener.hideProgressDialog();
                interstitialAdHandlerListener.notLoadedYetGoAhead();
            }
        }
    };

    private AdMobsConfigManager_ETH() {
    }

    public void initObAdMobConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The consent, test-device, test-ad and build settings have nothing to go to: the ad
     * stand-ins here have no consent form or test-device setup, so they are only accepted.
     */
    public AdMobsConfigManager_ETH setConsentTestID(String consentTestID) {
        return this;
    }

    public AdMobsConfigManager_ETH setPrivacyPolicyLink(String privacyPolicyLink) {
        return this;
    }

    public AdMobsConfigManager_ETH setTestDeviceList(ArrayList<String> testDeviceList) {
        return this;
    }

    public AdMobsConfigManager_ETH setTestAdEnable(boolean isTestAdEnable) {
        return this;
    }

    /**
     * An ad-free user gets no interstitial and no banner from here.
     */
    public AdMobsConfigManager_ETH setPurchaseAdFree(boolean isPurchaseAdFree) {
        this.isPurchaseAdFree = isPurchaseAdFree;
        return this;
    }

    public AdMobsConfigManager_ETH setBuildConfig(boolean isBuildConfig) {
        return this;
    }

    /**
     * Banners load per screen in loadAdaptiveBannerWithFixHeight, with the ID remote config gives
     * at that time.
     */
    public AdMobsConfigManager_ETH initBannerAdHandler() {
        Log.i(TAG, "initBannerAdHandler: ");
        return this;
    }

    /**
     * Loads the first noOfInterstitialAd types of InterstitialAdType, so they are ready before
     * the first gate.
     */
    public AdMobsConfigManager_ETH initInterstitialHandler(NoOfInterstitialAd noOfInterstitialAd) {
        for (int i = 0; i <= noOfInterstitialAd.ordinal(); i++) {
            getInterstitialAdConfig(AdMobsInterstitialAdConfig_ETH.InterstitialAdType.values()[i]).requestNewInterstitialAd(context);
        }
        return this;
    }

    /**
     * Native ads load per screen in ETH_AppUtils.loadNativeAd.
     */
    public AdMobsConfigManager_ETH initNativeHandler() {
        Log.i(TAG, "initNativeHandler: ");
        return this;
    }

    /**
     * No screen shows a rewarded ad, so nothing is loaded for it.
     */
    public AdMobsConfigManager_ETH initRewardedHandler() {
        Log.i(TAG, "initRewardedHandler: ");
        return this;
    }

    private AdMobsInterstitialAdConfig_ETH getInterstitialAdConfig(AdMobsInterstitialAdConfig_ETH.InterstitialAdType interstitialAdType) {
        AdMobsInterstitialAdConfig_ETH config = interstitialAdConfigs.get(interstitialAdType);
        if (config == null) {
            config = new AdMobsInterstitialAdConfig_ETH(interstitialAdType, onAdMobsListener);
            interstitialAdConfigs.put(interstitialAdType, config);
        }
        return config;
    }

    public void requestNewInterstitialAd(Activity activity, AdMobsInterstitialAdConfig_ETH.InterstitialAdType interstitialAdType) {
        if (isPurchaseAdFree) return;
        getInterstitialAdConfig(interstitialAdType).requestNewInterstitialAd(activity);
    }

    /**
     * The gate before an action. A loaded ad is shown, with the progress dialog until it is on
     * screen when isShowProgressDialog is set, and the action goes on from onAdClosed. With none
     * loaded the action goes on at once through notLoadedYetGoAhead and another ad is requested.
     */
    public void showInterstitialAd(Activity activity, AdMobsInterstitialAdConfig_ETH.InterstitialAdHandlerListener listener,
                                   AdMobsInterstitialAdConfig_ETH.InterstitialAdType interstitialAdType, boolean isShowProgressDialog) {
        interstitialAdHandlerListener = listener;
        if (isPurchaseAdFree) {
            listener.notLoadedYetGoAhead();
            return;
        }
        AdMobsInterstitialAdConfig_ETH config = getInterstitialAdConfig(interstitialAdType);
        if (isShowProgressDialog && config.isLoaded()) {
            listener.showProgressDialog();
        }
        config.showInterstitialAd(activity);
    }

    /**
     * Puts an adaptive banner in frameLayout, whose height is fixed to the banner's height (plus
     * the dividers) so the screen does not move when the ad arrives. If the banner fails to load,
     * frameLayout is hidden.
     */
    public void loadAdaptiveBannerWithFixHeight(final FrameLayout frameLayout, Activity activity, boolean isShowDivider,
                                                BannerAdDivider bannerAdDivider, final AdListener adListener) {
        if (isPurchaseAdFree) {
            frameLayout.setVisibility(View.GONE);
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int adWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        int dividerHeight = Math.max(1, Math.round(density));

        AdView adView = new AdView(activity);
        adView.setAdUnitId(ETH_RemoteConfigManager.getInstance().getBannerAdID());
        adView.setAdSize(adSize);

        int height = adSize.getHeightInPixels(activity);
        frameLayout.removeAllViews();
        frameLayout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.CENTER));
        if (isShowDivider) {
            if (bannerAdDivider != BannerAdDivider.BOTTOM) {
                addDivider(frameLayout, activity, dividerHeight, Gravity.TOP);
                height += dividerHeight;
            }
            if (bannerAdDivider != BannerAdDivider.TOP) {
                addDivider(frameLayout, activity, dividerHeight, Gravity.BOTTOM);
                height += dividerHeight;
            }
        }
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        params.height = height;
        frameLayout.setLayoutParams(params);
        frameLayout.setVisibility(View.VISIBLE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "Banner onAdLoaded: ");
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, "Banner onAdFailedToLoad: " + loadAdError.getMessage());
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(loadAdError);
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void addDivider(FrameLayout frameLayout, Context context, int dividerHeight, int gravity) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        frameLayout.addView(divider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight, gravity));
    }

    //-------------------------------------------------------------------------
    //---------------------------Retry Timer-----------------------------------
    //-------------------------------------------------------------------------

    /**
     * Starts the retry countdown after a failed load, unless one is already counting. While the
     * screens are paused it waits for resumeTimer.
     */
    private void startTimer() {
        if (retryTimer != null || retryTimeLeft > 0) return;
        retryTimeLeft = RETRY_TIME;
        if (!isTimerPaused) {
            runTimer();
        }
    }

    private void runTimer() {
        retryTimer = new CountDownTimer(retryTimeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                retryTimeLeft = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                retryTimer = null;
                retryTimeLeft = 0;
                Log.i(TAG, "Retry timer onFinish: requesting interstitials again");
                for (AdMobsInterstitialAdConfig_ETH config : interstitialAdConfigs.values()) {
                    config.requestNewInterstitialAd(context);
                }
            }
        }.start();
    }

    public void pauseTimer() {
        isTimerPaused = true;
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
    }

    public void resumeTimer() {
        isTimerPaused = false;
        if (retryTimer == null && retryTimeLeft > 0) {
            runTimer();
        }
    }

    public void cancelTimer() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        retryTimeLeft = 0;
    }

    /**
     * Forgets the waiting screen, so no ad callback reaches a destroyed one.
     */
    public void removeCallbacks() {
        interstitialAdHandlerListener = null;
    }
}
