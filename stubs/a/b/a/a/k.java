// Stand-in for the Play Billing library (answering as a device without the Play Store): PurchasesUpdatedListener.
package a.b.a.a;

import java.util.List;

public interface k {
    /** onPurchasesUpdated */
    void d(g_2 billingResult, List<j> purchases);
}
