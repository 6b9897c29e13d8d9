/*
 * Restores data by copying the chosen file over the file at activity.backupPath, then asks the
 * user to restart the app.
 */
package app.ui;

import android.content.DialogInterface;

import app.ui.ids.DatabaseProvider;
import app.ui.ids.StringRes;
import app.ui.dialog.AlertDialogs;
import app.log.DebugLog;
import app.util.FileUtils;
import shared.util.AppContext;

import com.draroza.base.activity.BackupDataActivity;

import java.io.File;

public class RestoreDataListener implements DialogInterface.OnClickListener {
    public final BackupDataActivity activity;
    public final File file;
    public RestoreDataListener(BackupDataActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The provider's writable database is closed before the copy starts.
            DatabaseProvider.getInstance().getWritableDatabase().close();
            FileUtils.copyFile(file, new File(activity.backupPath));
            // The success dialog cannot be cancelled, so its button is the way out, and that
            // button restarts the app through RestartAppListener.
            AlertDialogs.messageDialogFromResWithListener(activity.context, StringRes.restore_data_succeeded, new RestartAppListener(activity)).setCancelable(false);
        } catch (Exception e) {
            // Any failure while closing or copying shows a generic error toast and is logged.
            AppContext.showToastRes(StringRes.error_unknown);
            DebugLog.warnThrowable(e);
        }
    }
}
