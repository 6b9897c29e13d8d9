/*
 * Dialog button handler that hands the activity and the Uri given at construction to
 * BackupDataActivity.restoreData, for any button pressed.
 */
package app.ui;

import android.content.DialogInterface;
import android.net.Uri;

import com.draroza.base.activity.BackupDataActivity;

public class ImportDataListener implements DialogInterface.OnClickListener {
    public final BackupDataActivity activity;
    public final Uri uri;
    public ImportDataListener(BackupDataActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackupDataActivity.restoreData(activity, uri);
    }
}
