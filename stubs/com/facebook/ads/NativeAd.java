/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: a native ad, which never
 * loads here (see NativeAdBase).
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }
}
