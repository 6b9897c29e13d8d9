// Stand-in for the Play Billing library (answering as a device without the Play Store): its log.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zza {
    public static void a(String tag, String message) {
        Log.v(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }
}
