// Stand-in for the Google Mobile Ads SDK (ads are not rebuilt): an ad request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's "no fill" error code, which every load of these stand-ins reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
