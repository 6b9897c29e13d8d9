/*
 * Represents one row of the database viewer grid and builds the cells shown for it. getValueView
 * creates one TextView per column on first request and caches it in views. getNameView builds the
 * leading cell, and getEmptyView builds a blank header-coloured cell. When listener is set, a long
 * press on a value offers copy or edit through EditRowListener, and a long press on the name cell
 * offers deletion through DeleteRowListener. Both are refused while the activity's current table
 * is missing or is a view.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.ColorRes;
import app.DrawableRes;
import app.ui.dialog.AlertDialogs;
import app.base.core.table.RowItem;
import shared.util.AppContext;

import com.draroza.base.activity.DatabaseViewerActivity;
import com.draroza.base.activity.RowListener;

public class DatabaseRow implements RowItem {

    public interface RowCallback {}
    /**
     * Kept as text because it is passed as the argument of the "rowid=?" selection when the row is
     * updated or deleted.
     */
    public final String rowId;
    public final String[] columnNames;
    public final String[] values;
    /**
     * Holds one cached cell per value, with the same length as values; EditRowListener rewrites a
     * cached cell after a successful update.
     */
    public final TextView[] views;
    public String tableName;
    public boolean header = false;
    /**
     * Picks between the two background selectors for non-header rows; it is ignored when header is
     * true.
     */
    public boolean firstRow;
    public RowCallback listener;
    public DatabaseRow(long rowId, String tableName, String[] values, String[] columnNames) {
        this.rowId = String.valueOf(rowId);
        this.tableName = tableName;
        this.columnNames = columnNames;
        this.values = values;
        views = new TextView[values.length];
    }
    /**
     * Returns the cached cell for index when it already exists, so each column gets at most one
     * TextView and one long-press handler.
     */
    @Override
    public View getValueView(Context context, final int index) {
        TextView textView = views[index];
        if (textView != null) return textView;

        textView = new TextView(context);
        // A null value is shown as the text <null> instead of being left blank.
        textView.setText(values[index] == null? "<null>": values[index]);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(5, 5, 5, 5);
        int minWidth = AppContext.dpToPx(90.0F);
        textView.setMinWidth(minWidth);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(5);
        if (header) {
            textView.setBackgroundColor(context.getResources().getColor(ColorRes.database_viewer_color_header));

        } else {
            textView.setBackgroundResource(firstRow ? DrawableRes.selector_databaseviewer_bg_first : DrawableRes.selector_databaseviewer_bg_second);
        }
        textView.setClickable(true);
        // Long press is wired only when a listener is set. That listener must be a
        // RowListener, or the cast throws.
        if (listener != null)
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RowListener rtListener = (RowListener) listener;
                DatabaseViewerActivity activity = rtListener.activity;
                // Changing a value needs a current table that is not a view; in either other case
                // only a message is shown.
                if (activity.currentTable == null) {
                    AlertDialogs.messageDialogFromText(activity.context, "currentTableInfo is null");
                } else if (activity.currentTable.isView) {
                    AlertDialogs.messageDialogFromText(activity.context, "currentTableInfo is VIEW");
                } else {
                    String s = values[index];
                    // Order matters here: EditRowListener treats item 0 as copy and any other item
                    // as edit.
                    final String[] strings = new String[] {
                            "Copy value", "Edit value"
                    };
                    c.b.k.g_2.a_2 builder = new c.b.k.g_2.a_2(activity.context);
                    builder.a.s = strings;
                    builder.a.u = new EditRowListener(rtListener, s, index, DatabaseRow.this);
                    // Builds the dialog title. For example, table users with value Alice gives
                    // users "Alice", and a null value gives users "null".
                    s = tableName + " \"" + s + "\"";
                    builder.a.f = s;
                    Dialog dialog = builder.h();
                    dialog.setCanceledOnTouchOutside(true);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        views[index] = textView;
        return textView;
    }

    /**
     * Builds a blank header-coloured cell with the same padding and 90dp minimum width as the
     * value cells.
     */
    @Override
    public View getEmptyView(Context context) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(context.getResources().getColor(ColorRes.database_viewer_color_header));

        textView.setText(null);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(5, 5, 5, 5);

        int minWidth = AppContext.dpToPx(90.0F);
        textView.setMinWidth(minWidth);
        return textView;
    }

    /**
     * Builds the leading cell showing tableName. Unlike value cells it is rebuilt on every call,
     * and each call attaches a fresh long-press handler.
     */
    @Override
    public View getNameView(Context context) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(context.getResources().getColor(ColorRes.database_viewer_color_header));

        textView.setText(tableName);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(5, 5, 5, 5);

        int minWidth = AppContext.dpToPx(90.0F);
        textView.setMinWidth(minWidth);
        if (listener != null)
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RowListener rtListener = (RowListener) listener;
                DatabaseViewerActivity activity = rtListener.activity;
                if (activity.currentTable == null) {
                    AlertDialogs.messageDialogFromText(activity.context, "currentTableInfo is null");
                } else if (activity.currentTable.isView) {
                    AlertDialogs.messageDialogFromText(activity.context, "currentTableInfo is VIEW");
                } else {
                    // Only the OK button deletes; DeleteRowListener removes the row by rowid and
                    // then drops its cells.
                    Dialog dialog = AlertDialogs.okCancelDialog(activity.context, "Do you want to delete?", null, new DeleteRowListener(rtListener, DatabaseRow.this));
                    dialog.setTitle(tableName);
                    dialog.setCanceledOnTouchOutside(true);
                }
                return true;
            }
        });
        return textView;
    }

    /**
     * Column count, taken from values, which also sizes views.
     */
    @Override
    public int getCount() {
        return values.length;
    }
}
