/*
 * Dialog button handler that passes a File for activity.backupPath, together with the chosen file,
 * to the activity's copyBackupFile, for any button pressed.
 */
package app.ui;

import android.content.DialogInterface;

import com.draroza.base.activity.BackupDataActivity;

import java.io.File;

public class RestoreFileListener implements DialogInterface.OnClickListener {
    public final BackupDataActivity activity;
    public final File file;
    public RestoreFileListener(BackupDataActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.copyBackupFile(new File(activity.backupPath), file);
    }
}
