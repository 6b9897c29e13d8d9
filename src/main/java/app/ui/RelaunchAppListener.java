/*
 * Restarts the app at its launcher entry. The launch Intent for this package gets NEW_TASK and
 * CLEAR_TASK, so the current task is cleared and a new one is started.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.draroza.base.activity.BackupDataActivity;

public class RelaunchAppListener implements DialogInterface.OnClickListener {
    public final BackupDataActivity activity;
    public RelaunchAppListener(BackupDataActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package manager comes from the host context, while the package name and
        // startActivity come from activity.context.
        Intent intent = BackupDataActivity.getHostContext(activity).getPackageManager().getLaunchIntentForPackage(activity.context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.context.startActivity(intent);
    }
}
