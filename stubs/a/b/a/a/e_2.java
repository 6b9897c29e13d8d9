// Stand-in for the Play Billing library (answering as a device without the Play Store): BillingClientStateListener.
package a.b.a.a;

public interface e_2 {
    /** onBillingSetupFinished */
    void a(g_2 billingResult);

    /** onBillingServiceDisconnected */
    void b();
}
