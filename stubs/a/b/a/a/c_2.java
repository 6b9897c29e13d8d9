// Stand-in for the Play Billing library (answering as a device without the Play Store): BillingClient.
package a.b.a.a;

import android.app.Activity;

public abstract class c_2 {
    /** isReady */
    public abstract boolean a();

    /** launchBillingFlow */
    public abstract g_2 b(Activity activity, f_2 params);
}
