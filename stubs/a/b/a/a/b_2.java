// Stand-in for the Play Billing library (answering as a device without the Play Store): AcknowledgePurchaseResponseListener.
package a.b.a.a;

public interface b_2 {
    /** onAcknowledgePurchaseResponse */
    void a(g_2 billingResult);
}
