/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the error an ad load reports.
 * With no ad server every load ends in one.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
