// Stand-in for Google Mobile Ads MobileAds: no ad network in this build; initialising only logs that it was asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {
    }

    /** initialize */
    public static void a(Context context) {
        Log.i("MobileAds", "Ads stand-in initialised for " + context.getPackageName() + "; no ads are served.");
    }
}
