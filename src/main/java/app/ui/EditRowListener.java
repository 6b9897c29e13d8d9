/*
 * Handles the choice made in a value cell's long-press menu. Item 0 copies the cell's text to the
 * clipboard, and any other item opens a multi-line edit dialog. Confirming that dialog updates the
 * column by rowid in the viewer's current table. On success it writes the new text into the row's
 * values and its cached cell, so the grid shows the change without a reload.
 */
package app.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ColorRes;
import app.ui.ids.StringRes;
import app.ui.dialog.AlertDialogs;
import app.log.DebugLog;
import shared.util.AppContext;

import com.draroza.base.activity.DatabaseViewerActivity;
import com.draroza.base.activity.RowListener;

public class EditRowListener implements DialogInterface.OnClickListener {
    public final RowListener listener;
    /**
     * Holds the cell text at the time the menu opened; it is null when the cell held a null value.
     */
    public final String value;
    public final int columnIndex;
    public final DatabaseRow row;
    public EditRowListener(RowListener listener, String value, int columnIndex, DatabaseRow row) {
        this.listener = listener;
        this.value = value;
        this.columnIndex = columnIndex;
        this.row = row;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The value is copied only when AppContext.isEmpty rejects it as empty; otherwise the
            // clipboard keeps its contents.
            if (!AppContext.isEmpty(value)) {
                ClipboardManager clipboard = (ClipboardManager) listener.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(value);
            }
        } else {
            final EditText input = new EditText(DatabaseViewerActivity.getActivityContext(listener.activity));
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            input.setText(value);
            input.setMaxLines(5);
            input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            Context context = listener.activity.context;
            Dialog editDialog = AlertDialogs.viewDialog(context, context.getString(StringRes.edit), input, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ContentValues values = new ContentValues();
                    String text = input.getEditableText().toString();
                    // The column name is looked up in the header row by the same index, so the
                    // header columns must line up with this row's values.
                    values.put(listener.activity.tableHeader.columnNames[columnIndex], text);
                    try {
                        DatabaseViewerActivity activity = listener.activity;
                        SQLiteOpenHelper helper = activity.getDatabase(activity.currentTable.isInternal);
                        String tableName = activity.currentTable.tableName;
                        String rowId = row.rowId;
                        DebugLog.checkArgument(tableName);
                        DebugLog.checkArgument(values);

                        // The row is matched by rowid; when no row is updated, the cached value
                        // and the cell stay unchanged.
                        if (helper.getWritableDatabase().update(tableName, values, "rowid=?", new String[]{rowId}) > 0) {
                            row.values[columnIndex] = text;
                            TextView[] views = row.views;
                            if (views[columnIndex] != null) {
                                views[columnIndex].setText(text);

                                // The edited cell gets the header colour in place of the row's
                                // selector background.
                                views[columnIndex].setBackgroundColor(views[columnIndex].getContext().getResources().getColor(ColorRes.database_viewer_color_header));
                            }
                        }
                    } catch (Exception e) {
                        // Database errors are only logged, and the cell keeps its old text.
                        DebugLog.warnThrowable(e);
                    }
                }
            });
            editDialog.setTitle(row.tableName);
            editDialog.setCanceledOnTouchOutside(true);
            editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    input.setCursorVisible(false);
                }
            });
        }
    }
}
