// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt): an interstitial that never
// fills. A load reports AdError.NO_FILL through onError, and isAdLoaded() stays false, so show()
// is never reached.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Called within loadAd itself, not later as in the SDK.
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
