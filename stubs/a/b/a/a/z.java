// Stand-in for the Play Billing library (answering as a device without the Play Store): BillingBroadcastManager.
package a.b.a.a;

import android.content.Context;

import com.google.android.gms.internal.play_billing.zza;

public final class z {
    public final Context a;

    public final y b;

    public z(Context context, k listener) {
        this.a = context;
        this.b = new y(this, listener);
    }

    /** unregisters the purchases receiver */
    public void a() {
        if (b.b) {
            a.unregisterReceiver(b);
            b.b = false;
        } else {
            zza.b("BillingBroadcastManager", "Receiver is not registered.");
        }
    }
}
