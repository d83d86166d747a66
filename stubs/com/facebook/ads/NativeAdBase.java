/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: what native and native
 * banner ads share. There is no ad server, so every load tells the listener, on the main thread,
 * that it failed, and isAdLoaded() stays false.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {

    private final String placementId;

    protected NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig loadAdConfig) {
        final AdListener listener = loadAdConfig.adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onError(this, new AdError("No ad server here: native ad " + placementId + " not loaded")));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public class NativeAdLoadConfigBuilder {

        private AdListener adListener;

        public NativeAdLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(adListener);
        }
    }

    public class NativeLoadAdConfig {

        private final AdListener adListener;

        private NativeLoadAdConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }
}
