/*
 * Checks a permission for this app's own process by passing its pid and uid to the Context check.
 */
package support.compat.content;

import android.content.Context;
import android.os.Process;

/**
 * Permission helpers for a Context on top of the platform calls.
 */
public class ContextPermissions {

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkPermission(Context context, String permission) {
        // Process.myPid and myUid identify the current process, so the answer is for this app
        // only.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
