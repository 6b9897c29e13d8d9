// Stand-in for the Play Billing library (answering as a device without the Play Store): the connection to the billing service.
package a.b.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zza;

public final class u implements ServiceConnection {
    public final Object a = new Object();

    /** set when the connection was ended */
    public boolean b;

    public e_2 c;

    private final d_2 client;

    public u(d_2 client, e_2 listener) {
        this.client = client;
        this.c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        zza.a("BillingClient", "Billing service connected.");
        synchronized (a) {
            if (b) {
                return;
            }
        }
        // A service that does bind answers as a store where nothing was bought
        client.f = service;
        // The library queries the service's support first; here the client is marked connected and
        // able to acknowledge at once.
        client.l = true;
        client.a_5 = 2;
        synchronized (a) {
            if (c != null) {
                c.a(v.k);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        zza.b("BillingClient", "Billing service disconnected.");
        client.f = null;
        client.a_5 = 0;
        synchronized (a) {
            if (c != null) {
                c.b();
            }
        }
    }
}
