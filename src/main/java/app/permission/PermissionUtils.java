/*
 * Checks whether the app holds a set of runtime permissions, with the storage read and write pair
 * predefined.
 */
package app.permission;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import support.compat.content.ContextPermissions;
import shared.util.AppContext;

public class PermissionUtils {

    public static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Deprecated
    public static boolean hasPermissions(String[] permissions) {
        Application application = AppContext.getApplication();
        // Before Android M, permissions are granted at install time, so only M and later are
        // checked and older versions return true.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Returns false at the first permission not granted; an empty array passes.
            for (String p: permissions) {
                if (ContextPermissions.checkPermission(application, p) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }

        return true;
    }
}
