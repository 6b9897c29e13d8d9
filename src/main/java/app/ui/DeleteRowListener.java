/*
 * Deletes a row from the viewer's current table when its delete confirmation is accepted, then
 * removes the row's cells and its list entry.
 */
package app.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.DebugLog;
import app.base.core.table.RowTableView;

import com.draroza.base.activity.DatabaseViewerActivity;
import com.draroza.base.activity.RowListener;

public class DeleteRowListener implements DialogInterface.OnClickListener {

    public final RowListener listener;
    public final DatabaseRow row;
    public DeleteRowListener(RowListener listener, DatabaseRow row) {
        this.listener = listener;
        this.row = row;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DatabaseViewerActivity activity = listener.activity;
            // The table comes from the activity's current table, not from row.tableName, and the
            // row is matched by rowid.
            SQLiteOpenHelper helper = activity.getDatabase(activity.currentTable.isInternal);
            String tableName = activity.currentTable.tableName;
            String rowId = row.rowId;
            DebugLog.checkArgument(tableName);
            // The UI changes only when at least one row was deleted.
            if (helper.getWritableDatabase().delete(tableName, "rowid=?", new String[]{rowId}) > 0) {

                int index = activity.rows.indexOf(row);
                if (index >= 0) {
                    RowTableView tableView = activity.dataView;
                    // The row's list position is reused as the child index in both columns, so
                    // cells are removed only when both columns have that many children.
                    if (index < tableView.nameColumn.getChildCount() && index < tableView.valueColumn.getChildCount()) {
                        tableView.nameColumn.removeViewAt(index);
                        tableView.valueColumn.removeViewAt(index);
                    }
                    activity.rows.remove(row);
                }
            }
        } catch (Exception e) {
            // Any exception here is logged and not rethrown.
            DebugLog.warnThrowable(e);
        }
    }
}
