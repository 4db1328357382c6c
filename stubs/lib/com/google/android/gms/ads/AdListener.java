// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt): the ad listener, with the members
// this app overrides. Every callback does nothing.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
