// Stand-in for the Facebook Audience Network SDK (ads are not rebuilt): an empty view that holds
// an ad's icon in layouts. Nothing is ever shown in it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
