/*
 * Lets the user browse rows of tables and views in two SQLite databases, chosen by an isInternal
 * flag. The table picker lists both databases' tables and views. Picking one calls loadRows, which
 * builds a SELECT led by rowid and runs it on a background job. When the job finishes, it either
 * replaces the table view or appends another page of up to 300 rows. The fields currentTableName,
 * whereClause, pageIndex, rows and dataView carry state between loads, so More continues the last
 * query.
 */
package com.draroza.base.activity;

import app.base.core.table.RowItem;
import app.base.core.table.RowTableView;

import app.ui.ids.BaseActivity;
import app.ui.ids.DatabaseProvider;
import app.DrawableRes;
import app.db.CommonDb;
import app.db.DbHelper;
import app.db.schema.TableDef;
import app.ui.dialog.AlertDialogs;
import app.log.DebugLog;
import app.pool.StringBuilderPool;
import app.settings.SettingsStore;
import app.net.AsyncJob;
import app.ui.DatabaseRow;
import app.ui.SearchDialogListener;
import app.ui.SearchDismissListener;
import app.ui.TableItemSelectedListener;
import shared.util.AppContext;

import c.b.k.g_2;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public
class DatabaseViewerActivity extends BaseActivity {
    /**
     * Maps a table name to one column selected right after rowid, which then becomes each row's
     * separate first value. It is filled once at class load with the single entry from
     * SettingsStore.tableSchema; other tables get no extra column.
     */
    public static final HashMap<String, String> extraColumns = new HashMap<String, String>() {
        {
            TableDef tableDef = SettingsStore.tableSchema;
            put(tableDef.name, tableDef.primaryKey);
        }
    };

    public DatabaseRow tableHeader;
    public MenuItem moreItem, searchItem;
    public List<RowItem> rows;
    /**
     * One listener instance is given to every row built in loadRows.
     */
    public DatabaseRow.RowCallback rowListener = new RowListener(this);
    public RowTableView dataView;
    /**
     * whereClause holds the filter of the last fresh load and is passed again when paging.
     */
    public String currentTableName, whereClause, searchKeyword;
    /**
     * pageIndex counts pages on screen: a fresh load sets it to 1 and each appended page adds one.
     */
    public int selectedColumnIndex, pageIndex;
    /**
     * Set when a table is picked, before its rows load; More and Search repeat queries from it.
     */
    public TableInfo currentTable;

    /**
     * Loads one page of tableName, filtered when whereClause is non-empty. With loadMore false it
     * shows the first 300 rows in a new view. With loadMore true it fetches the page after those
     * shown and appends it.
     */
    public void loadRows (final boolean isInternal,
                          final String tableName,
                          final String whereClause,
                          final boolean loadMore) {
        // Querying and cursor reading happen in doInBackground into the job's own fields; only
        // onPostExecute moves results into the activity.
        AsyncJob<Object, Void, Void> asyncJob = new AsyncJob<Object, Void, Void>() {
            public List<RowItem> rows;
            // Cleared when a page returns fewer than 300 rows; it then disables More.
            public boolean hasMore = true;
            public String[] typedColumnNames;
            public String[] columnNames;
            public String firstColumnName;

            // Returns a header suffix from the storage type of column i in the current row. SQLite
            // types each value, so the suffix reflects the first row only, and a NULL there gives
            // "()".
            public
            String typeSuffix(Cursor cursor, int i) {
                int type = cursor.getType(i);
                if (type == Cursor.FIELD_TYPE_FLOAT) {
                    return "(f)";
                } else if (type == Cursor.FIELD_TYPE_STRING) {
                    return "(s)";
                } else if (type == Cursor.FIELD_TYPE_INTEGER) {
                    return "(i)";
                } else if (type == Cursor.FIELD_TYPE_BLOB) {
                    return "(b)";
                } else {
                    return "()";
                }
            }

            @Override
            public
            Void doInBackground (Object[] objects) {
                String extraColumn = extraColumns.get(tableName);
                StringBuilder sb = StringBuilderPool.obtainBuilder();
                // Index 0 of each row is its rowid, index 1 the extra column or else the table's
                // first column, and the table columns follow from index 2.
                sb.append("SELECT rowid, ");
                if (AppContext.isNonEmpty(extraColumn)) {
                    sb.append(extraColumn).append(", ");
                }
                sb.append("* from ").append(tableName);
                if (AppContext.isNonEmpty(whereClause)) {
                    sb.append(" WHERE ").append(whereClause);
                }
                // Paging example: pageIndex 2 with loadMore gives "LIMIT 600, 300", skipping the
                // 600 rows shown; a fresh load gives "LIMIT 300".
                if (pageIndex == 0 || !loadMore) {
                    sb.append(" LIMIT ");
                } else {
                    sb.append(" LIMIT ").append(pageIndex * 300).append(", ");
                }
                sb.append(300);
                String query = sb.toString();
                // The builder is emptied after toString has copied its text and before it goes
                // back to the pool.
                sb.setLength(0);
                StringBuilderPool.pool.release(sb);
                this.rows = new ArrayList<RowItem>();
                Cursor cursor = getDatabase(isInternal).rawQuery(query);
                try {
                    int columnCount = cursor.getColumnCount();
                    int count = 0;

                    while (cursor.moveToNext()) {
                        // Names and header labels are taken once, from the first row. With no rows
                        // they stay null, but onPostExecute returns early on an empty list.
                        if (this.typedColumnNames == null) {
                            // Example: "SELECT rowid, * from t" on columns a, b, c gives four
                            // cursor columns, so a is kept apart and b, c fill these two-element
                            // arrays.
                            this.typedColumnNames = new String[columnCount - 2];
                            this.columnNames = new String[this.typedColumnNames.length];
                            this.firstColumnName = cursor.getColumnName(1) + typeSuffix(cursor, 1);

                            for (int i = 2; i < columnCount; i++) {
                                this.typedColumnNames[i - 2] = cursor.getColumnName(i) + typeSuffix(cursor, i);
                                this.columnNames[i - 2] = cursor.getColumnName(i);
                            }
                        }

                        DatabaseRow databaseRow;
                        long rowId = cursor.getLong(0);
                        String firstColumn = cursor.getString(1);
                        String[] columns = new String[columnCount - 2];

                        // Floats and integers are formatted from their numeric values; every other
                        // type, NULL included, goes through getString.
                        for (int i = 2; i < columnCount; i++) {
                            if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                                columns[i - 2] = String.valueOf(cursor.getDouble(i));
                            } else if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                                columns[i - 2] = String.valueOf(cursor.getLong(i));
                            } else {
                                columns[i - 2] = cursor.getString(i);
                            }
                        }
                        databaseRow = new DatabaseRow(rowId, firstColumn, columns, null);
                        databaseRow.listener = rowListener;
                        // Alternates true, false, true, starting again at true on each page.
                        databaseRow.firstRow = (count++ % 2 == 0);
                        this.rows.add(databaseRow);
                    }
                    // A short page means the table is exhausted. A page of exactly 300 leaves More
                    // enabled, and the next request then finds nothing.
                    if (count < 300) {
                        this.hasMore = false;
                    }
                } catch (Exception e) {
                    // Rows read before a failure are still returned.
                    DebugLog.warnThrowable(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return null;
            }

            @Override
            public
            void onPostExecute (Void aVoid) {
                // An empty result only shows a message titled with the table name, and leaves the
                // current view and fields unchanged.
                if (this.rows.isEmpty()) {
                    AlertDialogs.messageDialog(DatabaseViewerActivity.getDialogContext(DatabaseViewerActivity.this),
                                               (loadMore ? "More " : "") + "data not found!", null).setTitle(tableName);
                    if (loadMore) {
                        moreItem.setEnabled(this.hasMore);
                    }
                    return;
                }
                supportActionBar().n(tableName);

                // Appending needs the same table and an existing view and list; otherwise the page
                // is shown as a fresh table.
                if (loadMore && tableName.equals(currentTableName)
                        && dataView != null && DatabaseViewerActivity.this.rows != null) {
                    DatabaseViewerActivity.this.rows.addAll(this.rows);
                    dataView.addRows(this.rows);
                    pageIndex++;
                    AppContext.showToast(String.format("%d more item(s) added", this.rows.size()), false);
                } else {
                    if (!tableName.equals(currentTableName)) {
                        selectedColumnIndex = 0;
                    }
                    currentTableName = tableName;
                    // The filter is stored only on a fresh load, so later More requests reuse it.
                    DatabaseViewerActivity.this.whereClause = whereClause;
                    tableHeader = new DatabaseRow(0L, this.firstColumnName, this.typedColumnNames, this.columnNames);
                    tableHeader.header = true;
                    dataView = new RowTableView(DatabaseViewerActivity.this.context, false, tableHeader);
                    DatabaseViewerActivity.this.rows = this.rows;
                    dataView.addRows(this.rows);
                    setContentView(dataView);
                    // One page is on screen, so the next More starts at offset 300.
                    pageIndex = 1;
                }

                // Handle more item
                moreItem.setEnabled(this.hasMore);
                searchItem.setEnabled(true);

                // Handle subtitle
                String subtitle = AppContext.isNonEmpty(DatabaseViewerActivity.this.whereClause) ?
                                  String.format("%d items by %s:\"%s\"", DatabaseViewerActivity.this.rows.size(),
                                                tableHeader.columnNames[selectedColumnIndex],
                                                searchKeyword) :
                                  String.format("%d items", DatabaseViewerActivity.this.rows.size());
                // The count covers every row held across appended pages. With a filter, the
                // subtitle also names the selected header column and keyword, e.g. "42 items by
                // title:"abc"".
                supportActionBar().m(subtitle);
            }
        };

        asyncJob.showDialog(this, -1, -1);
        asyncJob.execute(new Object[]{null});
    }

    /**
     * Lists tables of the isInternal=false database first, then the other database, in one list.
     * The tapped position indexes that same list, so the pick becomes currentTable and its first
     * page loads unfiltered.
     */
    public void showTablePicker () {
        final ArrayList<TableInfo> tables = new ArrayList<>();
        collectTables(false, tables);
        collectTables(true, tables);
        if (tables.isEmpty()) {
            AlertDialogs.messageDialog(context, "table not found", null);
            return;
        }
        String[] items = new String[tables.size()];

        for (int i = 0; i < tables.size(); i++) {
            items[i] = tables.get(i).tableName;
        }

        g_2.a_2 builder = new g_2.a_2(context);
        DialogInterface.OnClickListener listener;
        listener = new DialogInterface.OnClickListener() {
            public void onClick (DialogInterface dialog, int pos) {
                currentTable = tables.get(pos);
                loadRows(currentTable.isInternal, currentTable.tableName, null, false);
            }
        };
        builder.a.s = items;
        builder.a.u = listener;
        builder.a.f = "Tables";
        builder.h().setCanceledOnTouchOutside(true);
    }

    /**
     * Adds a TableInfo for each table, then each view, in the chosen database's sqlite_master,
     * skipping android_metadata and sqlite_sequence. A failed query is logged, and names read
     * before the failure are kept.
     */
    public void collectTables (boolean isInternal, ArrayList<TableInfo> tables) {
        Cursor cursor = getDatabase(isInternal).rawQuery("SELECT name FROM sqlite_master WHERE type='table'");
        try {
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(0);
                if ("android_metadata".equals(tableName)
                        || "sqlite_sequence".equals(tableName)) {
                    continue;
                }
                tables.add(new TableInfo(isInternal, tableName, false));
            }
        } catch (Exception e) {
            DebugLog.warnThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Views come from a second query so they can be marked isView; it runs even if the table
        // query failed.
        cursor = getDatabase(isInternal).rawQuery("SELECT name FROM sqlite_master WHERE type='view'");
        try {
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(0);
                if ("android_metadata".equals(tableName)
                        || "sqlite_sequence".equals(tableName)) {
                    continue;
                }
                tables.add(new TableInfo(isInternal, tableName, true));
            }
        } catch (Exception e) {
            DebugLog.warnThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Id 0 opens the picker, 1 loads the next page with the stored filter, and 2 opens the search
     * dialog. Id 3 is consumed with no action; any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        if (item.getItemId() == 0) {
            showTablePicker();
        } else if (item.getItemId() == 1) {
            if (currentTable == null) {
                AlertDialogs.messageDialogFromText(context, "currentTableInfo is null");
            } else {
                loadRows(currentTable.isInternal, currentTable.tableName, whereClause, true);
            }
        } else if (item.getItemId() == 2) {
            if (currentTable == null) {
                AlertDialogs.messageDialogFromText(context, "currentTableInfo is null");
            } else {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                           ViewGroup.LayoutParams.WRAP_CONTENT));
                Spinner spinner = new Spinner(context);
                spinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                      ViewGroup.LayoutParams.WRAP_CONTENT));
                spinner.setOnItemSelectedListener(new TableItemSelectedListener(this));
                // The spinner lists tableHeader.values and starts at the last chosen column, and
                // the text field is prefilled with the previous keyword.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tableHeader.values);
                spinner.setAdapter(adapter);
                spinner.setSelection(selectedColumnIndex);
                EditText editText = new EditText(context);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setHint("Input keyword");
                editText.setMaxLines(5);
                editText.setHintTextColor(0xfff0f0f0);
                editText.setText(searchKeyword);
                editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                       ViewGroup.LayoutParams.WRAP_CONTENT));

                linearLayout.addView(spinner);
                linearLayout.addView(editText);
                int padding = AppContext.dpToPx(10.0F);
                linearLayout.setPadding(padding, padding, padding, padding);

                // Both the dialog listener and the dismiss listener receive this activity and the
                // text field.
                SearchDialogListener listener = new SearchDialogListener(this, editText);
                g_2 dialog = AlertDialogs.viewDialog
                        (context, null, linearLayout, null, listener);
                dialog.setTitle("Searching");
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnDismissListener(new SearchDismissListener(this, editText));
            }
        } else if (item.getItemId() != 3) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Static accessor for the activity context, used by the loader job.
     */
    public static Context getDialogContext (DatabaseViewerActivity activity) {
        return activity.context;
    }

    public static Context getActivityContext (DatabaseViewerActivity activity) {
        return activity.context;
    }

    /**
     * True selects DatabaseProvider's helper, false the CommonDb instance. Because collectTables
     * and loadRows use the same choice, a TableInfo's flag leads back to its database.
     */
    public DbHelper getDatabase (boolean isInternal) {
        if (isInternal) {
            return DatabaseProvider.getDbHelper();
        } else {
            return CommonDb.getInstance();
        }
    }

    /**
     * The table picker opens right away, so the first screen is the table list.
     */
    @Override
    public
    void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportActionBar().n("Database viewer");
        supportActionBar().j(true);

        for (int i = 0; i < 100; i++) {
        }

        showTablePicker();
    }

    /**
     * These ids match onOptionsItemSelected. More and Search start disabled until loadRows shows
     * rows.
     */
    @Override
    public
    boolean onCreateOptionsMenu (Menu menu) {
        menu.add(Menu.NONE, 0, 0, "Tables").
            setIcon(DrawableRes.ic_table_white_24dp).
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        moreItem = menu.add(Menu.NONE, 1, 0, "More").
                       setIcon(DrawableRes.ic_debug_step_into_white_24dp);
        moreItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        moreItem.setEnabled(false);
        searchItem = menu.add(Menu.NONE, 2, 0, "Search").
                         setIcon(DrawableRes.ic_magnify_white_24dp);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        searchItem.setEnabled(false);
        return true;
    }

    /**
     * Names one table or view and the database holding it; the picker list is built from these.
     */
    public class TableInfo {
        public final boolean isInternal, isView;
        public final String tableName;

        public TableInfo (boolean isInternal, String tableName, boolean isView) {
            this.isInternal = isInternal;
            this.tableName = tableName;
            this.isView = isView;
        }
    }
}
