/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the callbacks of a full-screen
 * ad while it shows. Since no ad ever loads here, none of them is called.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
