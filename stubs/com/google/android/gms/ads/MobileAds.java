// Stand-in for Google Mobile Ads MobileAds: no ad network in this build; initialising only records that it was asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    public static boolean initialized;

    private MobileAds() {
    }

    /** initialize */
    public static void a(Context context) {
        initialized = true;
        Log.i("MobileAds", "Ads stand-in initialised for " + context.getPackageName() + "; no ads are served.");
    }
}
