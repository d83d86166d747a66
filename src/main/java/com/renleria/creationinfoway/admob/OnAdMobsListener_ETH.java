/*
 * Callback set for one ad attempt, receiving Google Mobile Ads LoadAdError or AdError when loading
 * or showing fails.
 */
package com.renleria.creationinfoway.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

public interface OnAdMobsListener_ETH {
    public void onAdShowing();
    public void onAdClosed();
    public void notLoadedYetGoAhead();
    public void onAdFailedToLoad(LoadAdError error);
    public void onAdFailedToShow(AdError error);

}
