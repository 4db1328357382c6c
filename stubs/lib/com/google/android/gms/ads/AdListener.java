// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt): the ad listener, with the members
// this app overrides (a(), d(), e() are the SDK's obfuscated callbacks). Every callback does nothing.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
