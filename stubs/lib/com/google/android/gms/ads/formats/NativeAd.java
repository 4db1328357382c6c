// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt): the native ad type and its image
// asset. The stand-in loader never fills, so no instance is ever made.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
