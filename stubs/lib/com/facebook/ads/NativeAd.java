// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt): a native ad that never
// fills. A load reports AdError.NO_FILL through onError, so onAdLoaded and the asset getters are
// never reached; the getters answer empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Called within loadAd, not later as in the SDK.
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    /**
     * Does nothing, whereas the SDK binds clicks and impressions to these views.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
