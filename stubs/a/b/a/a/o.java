// Stand-in for the Play Billing library (answering as a device without the Play Store): the queryPurchases call.
package a.b.a.a;

import com.google.android.gms.internal.play_billing.zza;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class o implements Callable<j.a_2> {
    private final d_2 client;

    private final String skuType;

    public o(d_2 client, String skuType) {
        this.client = client;
        this.skuType = skuType;
    }

    @Override
    public j.a_2 call() {
        zza.a("BillingClient", "Querying owned items, item type: " + skuType);
        if (client.f == null) {
            return new j.a_2(v.l, null);
        }
        // Ignores skuType, unlike the library, which returns only that type.
        return new j.a_2(v.k, new ArrayList<j>(client.owned));
    }
}
