/*
 * Hides the search input's cursor whenever its dialog is dismissed, whatever way the dialog
 * closed.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.draroza.base.activity.DatabaseViewerActivity;

public class SearchDismissListener implements DialogInterface.OnDismissListener {
    public final DatabaseViewerActivity activity;
    public final EditText input;
    public SearchDismissListener(DatabaseViewerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        input.setCursorVisible(false);
    }
}
