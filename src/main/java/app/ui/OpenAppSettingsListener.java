/*
 * Opens the system details screen for this app's own package, addressed as a package: Uri, when
 * the dialog button is pressed.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.log.DebugLog;

import com.draroza.base.activity.BackupDataActivity;

public class OpenAppSettingsListener implements DialogInterface.OnClickListener {

    public final BackupDataActivity activity;
    
    public OpenAppSettingsListener(BackupDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            // Request code 101 identifies this launch in the activity's onActivityResult. If the
            // screen cannot be started, the exception is logged instead of thrown.
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            DebugLog.warnThrowable(e);
        }
    }
}
