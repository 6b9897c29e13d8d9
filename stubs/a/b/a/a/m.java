// Stand-in for the Play Billing library (answering as a device without the Play Store): SkuDetailsResponseListener.
package a.b.a.a;

import java.util.List;

public interface m {
    /** onSkuDetailsResponse */
    void a(g_2 billingResult, List<l> skuDetailsList);
}
