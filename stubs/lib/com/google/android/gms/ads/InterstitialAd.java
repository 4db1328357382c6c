// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt): an interstitial that never fills.
// A load reports ERROR_CODE_NO_FILL to the listener, and isLoaded() stays false, so show is
// never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            // Called within loadAd itself, not later as in the SDK.
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
