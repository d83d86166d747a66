/*
 * Each method builds one Facebook ad with a placement ID read from ETH_RemoteConfigManager at call
 * time, attaches a listener and starts the load. The container is filled only later, from the SDK
 * callback: on success its old views are replaced by the rendered ad and it is made visible, and
 * on error it is hidden. The two methods share nothing but the log tag and keep no state between
 * calls.
 */
package com.renleria.creationinfoway.FacebookAds;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renleria.creationinfoway.remote_config.ETH_RemoteConfigManager;
import com.renleria.creationinfoway.session.ETH_AppUtils;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

/**
 * Facebook native and native banner ads, each loaded into the screen's container with the
 * placement ID from remote config. A container whose ad fails to load is hidden.
 */
public class FacebookAdsConfigManager {

    private static final String TAG = "FacebookAdsConfigManager";

    public static void loadNativeFBAd(final Activity activity, final RelativeLayout layNative) {
        final NativeAd nativeAd = new NativeAd(activity, ETH_RemoteConfigManager.getInstance().getNativeAd1_Fb());
        AbstractAdListener nativeAdListener = new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(TAG, "loadNativeFBAd: onError : " + adError.getErrorMessage());
                // The container stays gone until a later call on it loads an ad and makes it
                // visible again.
                layNative.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The load is asynchronous, so the activity is checked again before views are
                // built from it; if the check fails, the container is left as it was.
                if (!ETH_AppUtils.isValidContext(activity)) return;
                // Clearing first keeps repeated calls from stacking several ads in one container.
                layNative.removeAllViews();
                layNative.addView(NativeAdView.render(activity, nativeAd));
                layNative.setVisibility(View.VISIBLE);
            }
        };
        // Nothing is shown until one of the listener's callbacks runs.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Same flow as loadNativeFBAd, but with the native banner placement ID and renderer and a
     * FrameLayout container.
     */
    public static void loadNativeBannerFBAd(final Activity activity, final FrameLayout frameLayout) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, ETH_RemoteConfigManager.getInstance().getFb_native_banner_ad1());
        AbstractAdListener nativeBannerAdListener = new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(TAG, "loadNativeBannerFBAd: onError : " + adError.getErrorMessage());
                frameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (!ETH_AppUtils.isValidContext(activity)) return;
                frameLayout.removeAllViews();
                frameLayout.addView(NativeBannerAdView.render(activity, nativeBannerAd));
                frameLayout.setVisibility(View.VISIBLE);
            }
        };
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeBannerAdListener).build());
    }
}
