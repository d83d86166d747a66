/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: the template that turns a
 * loaded native banner ad into a view. No ad loads here, so there is never one to render.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {

    private NativeBannerAdView() {
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd) {
        throw new IllegalStateException("The native banner ad is not loaded");
    }
}
