// Stand-in for the Play Billing library (answering as a device without the Play Store): SkuDetails.
package a.b.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class l {
    private final JSONObject json;

    public l(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    /** getSku */
    public String a() {
        return json.optString("productId");
    }

    /** getType */
    public String b() {
        return json.optString("type");
    }

    /** the package name the SKU belongs to */
    public String c() {
        return json.optString("packageName");
    }
}
