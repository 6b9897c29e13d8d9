// Stand-in for the Play Billing library (answering as a device without the Play Store): the acknowledgePurchase call.
package a.b.a.a;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Callable;

public final class f0 implements Callable<Object> {
    private final d_2 client;

    private final a_2 params;

    private final b_2 listener;

    public f0(d_2 client, a_2 params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        zza.a("BillingClient", "Acknowledging purchase token " + params.a);
        // Nothing was bought in this store, so no token is owned
        final g_2 result = new g_2(8, "Item is not owned by the user.");
        // The library sends the token to the service; this stub only logs it.
        client.c.post(() -> listener.a(result));
        return null;
    }
}
