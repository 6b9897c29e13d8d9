package app.ui;

import shared.util.AppContext;

import android.content.DialogInterface;
import android.widget.EditText;

import com.draroza.base.activity.DatabaseViewerActivity;

public class SearchDialogListener implements DialogInterface.OnClickListener {
    public final DatabaseViewerActivity activity;
    public final EditText input;
    public SearchDialogListener(DatabaseViewerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String keyword = input.getEditableText().toString();
        // If H rejects the keyword, the previous filter and rows stay as they are.
        if (AppContext.isNonEmpty(keyword)) {
            activity.searchKeyword = keyword;
            // quotes are doubled so the keyword stays inside the SQL string literal; the activity
            // keeps the filter only once the load shows rows
            String whereClause = activity.tableHeader.columnNames[activity.selectedColumnIndex] + " LIKE '%" + activity.searchKeyword.replace("'", "''") + "%'";
            // Example: column name with keyword it's gives name LIKE '%it''s%'. Any % or _ in the
            // keyword still act as LIKE wildcards.
            activity.loadRows(activity.currentTable.isInternal, activity.currentTable.tableName, whereClause, false);
        }
    }
}
