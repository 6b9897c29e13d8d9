// Stand-in for androidx.appcompat.app.AppCompatActivity: a platform Activity with action bar wrapper, fragment manager and lifecycle.
package c.b.k;

import android.app.ActionBar;
import android.app.Activity;

import c.n.d.c0;

public class j extends Activity {

    public final c.p.g_2 f = new c.p.g_2();

    private final c0 fragmentManager = new c0();

    public a_2 D() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }

    public c0 y() {
        return fragmentManager;
    }

    /**
     * Only ON_DESTROY reaches observers here; the library also reports the other lifecycle events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        f.handleLifecycleEvent(c.p.g_2.a_2.ON_DESTROY);
    }
}
