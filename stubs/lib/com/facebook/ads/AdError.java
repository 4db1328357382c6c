// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt): the error a load reports.
package com.facebook.ads;

/**
 * Carries no error code, unlike the SDK's AdError.
 */
public class AdError {
    /** The only error these stand-ins report: no ad is served here. */
    static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
