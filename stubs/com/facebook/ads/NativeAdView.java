/*
 * Stand-in for Facebook's Audience Network SDK, which is not served here: the template that turns a
 * loaded native ad into a view. No ad loads here, so there is never one to render.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd) {
        throw new IllegalStateException("The native ad is not loaded");
    }
}
