/*
 * Asks whether the platform would show a permission rationale, answering false on devices below
 * API 23.
 */
package support.compat.app;

import android.app.Activity;
import android.os.Build;

/**
 * Permission helpers for an Activity on top of the platform calls.
 */
public class ActivityPermissions {

    /**
     * Below API 23 permissions are granted at install, so no rationale is ever shown.
     */
    public static boolean shouldShowRequestRationale(Activity activity, String permission) {
        // The && short-circuits, so below M the Activity method, which only exists from API 23, is
        // never called.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission);
    }
}
