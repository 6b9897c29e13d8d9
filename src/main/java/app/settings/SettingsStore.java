/*
 * Stores settings as key-value rows in a common_settings table of the shared CommonDb database.
 * The static block defines the schema: a string id primary key, a required value and an optional
 * extra column. Reads query synchronously by id. Writes are queued on BackgroundTask.executor and
 * insert the row, or update it if the insert fails.
 */
package app.settings;

import app.ui.ids.Store;
import app.db.CommonDb;
import app.db.DbHelper;
import app.db.DbRecord;
import app.db.RecordDao;
import app.db.schema.ColumnBuilder;
import app.db.schema.StringColumn;
import app.db.schema.TableBuilder;
import app.db.schema.TableDef;
import app.net.BackgroundTask;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SettingsStore extends RecordDao implements Store {

    public final static StringColumn idColumn;
    public final static StringColumn valueColumn;
    public final static StringColumn extraColumn;
    public final static TableDef tableSchema;

    static {
        ColumnBuilder idBuilder = new ColumnBuilder("id");
        idBuilder.primaryKey = true;
        idColumn = idBuilder.asStringColumn();
        ColumnBuilder valueBuilder = new ColumnBuilder("value");
        // Every stored row must carry a value.
        valueBuilder.notNull = true;
        valueColumn = valueBuilder.asStringColumn();
        extraColumn = new ColumnBuilder("extra").asStringColumn();
        TableBuilder tableBuilder = new TableBuilder("common_settings");
        tableBuilder.columns.add(idColumn);
        tableBuilder.columns.add(valueColumn);
        tableBuilder.columns.add(extraColumn);
        tableBuilder.setPrimaryKey(idColumn);
        tableSchema = new TableDef(tableBuilder);
    }

    /**
     * Maps a cursor row to a SettingRow carrying only the value.
     */
    public final RowMapper<SettingRow> rowMapper = new RowMapper() {

        @Override
        public DbRecord mapRow(Cursor cursor) {
            SettingRow row = new SettingRow();
            idColumn.readString(cursor);
            row.value = valueColumn.readString(cursor);

            return row;
        }
    };

    @Override
    public TableDef getTable() {
        return tableSchema;
    }

    public String getValue(final String key, String defaultValue) {
        // The key is matched against the id column as a bound argument.
        SettingRow row = findOne(getTableName(), getColumns(), getIdColumn() + "=?",
                new String[]{key}, rowMapper);
        // When no row exists for the key, the caller's default is returned, and that default may
        // be null.
        if (row == null) return defaultValue;
        return row.value;
    }

    public void putValue(final String key, final String value) {
        // Built on the calling thread; the task later reuses the same object for the update.
        final ContentValues contentValues = new ContentValues();
        contentValues.put(idColumn.name, key);
        contentValues.put(valueColumn.name, value);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Insert the row; if that fails, update the existing row with the same id.
                try {
                    // CONFLICT_NONE makes a duplicate id throw rather than replace, which
                    // sends the write to the update branch.
                    getHelper().getWritableDatabase().insertWithOnConflict(getTableName(), null, contentValues, SQLiteDatabase.CONFLICT_NONE);
                } catch (SQLException e) {
                    // The id is removed from the values so the update changes only the value
                    // column, with the id used in the where clause.
                    String id = contentValues.getAsString(getIdColumn());
                    contentValues.remove(getIdColumn());
                    getHelper().getWritableDatabase().update(getTableName(), contentValues, getIdColumn() + "=?", new String[]{id});
                }
            }
        };
        // Runs asynchronously, so a getValue issued right after may still see the old value; the
        // preference classes read their in-memory cache instead. The caller's stack trace is
        // captured now and passed along with the task.
        BackgroundTask.executor.execute(new BackgroundTask.TracedRunnable(task, Thread.currentThread().getStackTrace()));
    }

    @Override
    public DbHelper getHelper() {
        return CommonDb.getInstance();
    }
}
