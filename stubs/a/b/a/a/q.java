// Stand-in for the Play Billing library (answering as a device without the Play Store): the querySkuDetailsAsync call.
package a.b.a.a;

import com.google.android.gms.internal.play_billing.zza;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class q implements Callable<Object> {
    private final d_2 client;

    private final String skuType;

    private final List<x> skus;

    private final m listener;

    public q(d_2 client, String skuType, List<x> skus, m listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Object call() {
        // skus and skuType only feed this log; the library queries the service with them.
        zza.a("BillingClient", "Querying " + skus.size() + " SKU(s) of type " + skuType);
        // This store offers no SKU, so the answer is an empty list
        client.c.post(() -> listener.a(v.k, new ArrayList<l>()));
        return null;
    }
}
