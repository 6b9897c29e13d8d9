// Stand-in for androidx.core ActivityCompat under its shrunk name: hands on to the platform's Activity.requestPermissions.
package c.i.d;

import android.app.Activity;

public final class a_2 {
    private a_2() {
    }

    /** requestPermissions */
    public static void k(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
