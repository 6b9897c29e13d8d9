// Stand-in for the Play Billing library (answering as a device without the Play Store): BillingResult.
package a.b.a.a;

public final class g_2 {
    public final int a;

    public final String b;

    public g_2(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }
}
