// Stand-in for the Play Billing library (answering as a device without the Play Store): AcknowledgePurchaseParams.
package a.b.a.a;

public final class a_2 {
    /** purchase token */
    public String a;
}
