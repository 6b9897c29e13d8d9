// Stand-in for the Play Billing library (answering as a device without the Play Store): the timeout of a SKU details query.
package a.b.a.a;

public final class a0 implements Runnable {
    private final m listener;

    public a0(m listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(v.m, null);
    }
}
