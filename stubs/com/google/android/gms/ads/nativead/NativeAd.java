/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: a loaded native ad. No native
 * ad ever loads here, so no instance exists.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
