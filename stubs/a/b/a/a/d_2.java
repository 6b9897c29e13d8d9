// Stand-in for the Play Billing library (answering as a device without the Play Store): BillingClientImpl.
package a.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.internal.play_billing.zza;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class d_2 extends c_2 {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed */
    public int a_5;

    /** library version handed to the billing service */
    public final String b;

    public final Handler c = new Handler(Looper.getMainLooper());

    public final z d;

    public final Context e;

    /** the bound billing service */
    public IBinder f;

    public u g;

    /** acknowledging purchases is supported */
    public boolean l;

    public ExecutorService r;

    /** the purchases the store holds for this user: none on this device; only a test's own call adds one */
    public final List<j> owned = new ArrayList<>();

    public d_2(String version, Context context, k listener) {
        this.b = version != null ? version : "3.0.3";
        this.e = context;
        this.d = new z(context, listener);
    }

    @Override
    public boolean a() {
        return a_5 == 2 && f != null && g != null;
    }

    @Override
    public g_2 b(Activity activity, f_2 params) {
        // No Play Store purchase screen can be opened, so even a connected client answers unavailable
        g_2 result = a() ? v.c : v.l;
        d.b.a.d(result, null);
        return result;
    }

    /** the result when an async call could not be started */
    public g_2 d() {
        return a_5 == 0 || a_5 == 3 ? v.l : v.j;
    }

    /** runs the call on the client's executor; past 95% of the timeout it is cancelled and onTimeout runs */
    public <T> Future<T> e(Callable<T> callable, long timeout, final Runnable onTimeout) {
        if (r == null) {
            r = Executors.newCachedThreadPool();
        }
        try {
            final Future<T> task = r.submit(callable);
            c.postDelayed(() -> {
                if (!task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                    zza.b("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, (long) (timeout * 0.95));
            return task;
        } catch (Exception ex) {
            zza.b("BillingClient", "Async task throws exception " + ex);
            return null;
        }
    }
}
