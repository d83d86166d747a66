/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: the listener of an
 * interstitial, which adds its showing and dismissal. Since no ad loads here, those two are never
 * called.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
