// Stand-in for the Play Billing library (answering as a device without the Play Store): one SKU of a SKU details query.
package a.b.a.a;

public final class x {
    public final String a;

    public x(String sku) {
        this.a = sku;
    }
}
