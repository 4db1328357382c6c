// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt): what every ad is.
package com.facebook.ads;

public interface Ad {
}
