/*
 * Dialog button handler that finishes the given BackupDataActivity for any button pressed, because
 * the which argument is never read.
 */
package app.ui;

import android.content.DialogInterface;

import com.draroza.base.activity.BackupDataActivity;

public class ExitActivityListener implements DialogInterface.OnClickListener {
    public final BackupDataActivity activity;
    public ExitActivityListener(BackupDataActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
