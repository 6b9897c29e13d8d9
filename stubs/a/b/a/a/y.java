// Stand-in for the Play Billing library (answering as a device without the Play Store): the receiver of PURCHASES_UPDATED broadcasts (only a test sends one here).
package a.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zza;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class y extends BroadcastReceiver {
    public final k a;

    /** registered */
    public boolean b;

    public final z c;

    public y(z manager, k listener) {
        this.c = manager;
        this.a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        g_2 result = extras == null ? new g_2(6, "Unexpected null bundle received!")
                : new g_2(extras.getInt("RESPONSE_CODE", 6), extras.getString("DEBUG_MESSAGE", ""));
        List<j> purchases = null;
        ArrayList<String> data = extras == null ? null : extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data != null) {
            purchases = new ArrayList<>();
            for (String json : data) {
                try {
                    purchases.add(new j(json));
                } catch (JSONException ex) {
                    zza.b("BillingBroadcastManager", "Got an exception trying to decode the purchase: " + ex);
                }
            }
        }
        a.d(result, purchases);
    }
}
