// Stand-in for Google Mobile Ads AdView: an empty ad area, since no ad network is served in this build.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad is ever filled: the area stays empty
        Log.i("AdView", "No ad network in this build; the ad area stays empty.");
    }
}
