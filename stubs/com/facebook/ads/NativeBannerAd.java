/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: a native banner ad,
 * which never loads here (see NativeAdBase).
 */
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }
}
