// Stand-in for the Play Billing library (answering as a device without the Play Store): Purchase (its JSON in field c).
package a.b.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class j {
    public final JSONObject c;

    public j(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    /** getPurchaseToken */
    public String a() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    /** PurchasesResult */
    public static final class a_2 {
        public final List<j> a;

        public final g_2 b;

        public a_2(g_2 billingResult, List<j> purchases) {
            this.a = purchases;
            this.b = billingResult;
        }
    }
}
