package com.renleria.creationinfoway.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * One AdMob interstitial of one type. It keeps at most one loaded ad, shows it once, and reports
 * every outcome through the OnAdMobsListener_ETH it was given.
 */
public class AdMobsInterstitialAdConfig_ETH {

    private static final String TAG = "InterstitialAdConfig";

    /**
     * Each type has its own ad unit in remote config, in this order: ad1 card click, ad2 save,
     * ad3 inside editor.
     */
    public enum InterstitialAdType {
        CARD_CLICK, SAVE, INSIDE_EDITOR
    }

    /**
     * What a screen behind the interstitial gate hears. The gated action goes on from onAdClosed
     * or notLoadedYetGoAhead.
     */
    public interface InterstitialAdHandlerListener {
        void onAdClosed();

        void onAdFailedToLoad(LoadAdError loadAdError);

        void notLoadedYetGoAhead();

        void showProgressDialog();

        void hideProgressDialog();
    }

    private final InterstitialAdType interstitialAdType;
    private final OnAdMobsListener_ETH onAdMobsListener;
    private InterstitialAd interstitialAd;
    private boolean isLoading = false;

    public AdMobsInterstitialAdConfig_ETH(InterstitialAdType interstitialAdType, OnAdMobsListener_ETH onAdMobsListener) {
        this.interstitialAdType = interstitialAdType;
        this.onAdMobsListener = onAdMobsListener;
    }

    public boolean isLoaded() {
        return interstitialAd != null;
    }

    /**
     * Starts a load unless an ad is already loaded or loading.
     */
    public void requestNewInterstitialAd(Context context) {
        if (interstitialAd != null || isLoading) {
            return;
        }
        isLoading = true;
        Log.i(TAG, "requestNewInterstitialAd: " + interstitialAdType);
        InterstitialAd.load(context, getAdUnitId(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Log.i(TAG, "onAdLoaded: " + interstitialAdType);
                isLoading = false;
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        onAdMobsListener.onAdShowing();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        onAdMobsListener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdMobsListener.onAdFailedToShow(adError);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, "onAdFailedToLoad: " + interstitialAdType + " : " + loadAdError.getMessage());
                isLoading = false;
                interstitialAd = null;
                onAdMobsListener.onAdFailedToLoad(loadAdError);
            }
        });
    }

    /**
     * Shows the loaded ad, or reports notLoadedYetGoAhead when there is none. Either way the next
     * ad is requested at once, as an ad shows only once.
     */
    public void showInterstitialAd(Activity activity) {
        if (interstitialAd != null) {
            InterstitialAd ad = interstitialAd;
            interstitialAd = null;
            ad.show(activity);
        } else {
            onAdMobsListener.notLoadedYetGoAhead();
        }
        requestNewInterstitialAd(activity);
    }

    private String getAdUnitId() {
        switch (interstitialAdType) {
            case SAVE:
                return ETH_RemoteConfigManager.getInstance().getInterstitialAd2Save();
            case INSIDE_EDITOR:
                return ETH_RemoteConfigManager.getInstance().getInterstitialAd3InsideEditor();
            default:
                return ETH_RemoteConfigManager.getInstance().getInterstitialAd1CardClick();
        }
    }
}
