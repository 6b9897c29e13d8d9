/*
 * Summarizes a runtime permission request result for an activity. allGranted becomes false at the
 * first grant result that is not PERMISSION_GRANTED, and shouldShowRationale is derived by asking
 * the compat helper about each requested permission.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import support.compat.app.ActivityPermissions;

public class PermissionResult {

    public final Activity activity;
    public boolean allGranted = true;
    public boolean shouldShowRationale = false;

    public PermissionResult(Activity activity, int requestCode,
                            String[] permissions, int[] grantResults) {
        this.activity = activity;
        // An empty grantResults array leaves allGranted true; results {GRANTED, DENIED} stop at
        // the second entry with false.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        for (String permission : permissions) {
            if (!ActivityPermissions.shouldShowRequestRationale(activity, permission)) {
                shouldShowRationale = true;
                break;
            }
        }
    }
}
