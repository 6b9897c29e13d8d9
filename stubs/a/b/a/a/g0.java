// Stand-in for the Play Billing library (answering as a device without the Play Store): the timeout of an acknowledge call.
package a.b.a.a;

public final class g0 implements Runnable {
    private final b_2 listener;

    public g0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(v.m);
    }
}
