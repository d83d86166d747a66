/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the listener of banner and
 * native ad loads. Every callback does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
