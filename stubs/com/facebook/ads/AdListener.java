/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: the listener of an ad
 * load. Here only onError is ever called.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
