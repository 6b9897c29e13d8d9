/*
 * Base SQLiteOpenHelper that adds a one-argument rawQuery, which runs SQL with no bind arguments
 * on the readable database.
 */
package app.db;

import app.log.DebugLog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SqliteOpenHelper wrapper to add, override some methods.
 */
public abstract class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory parameter is not passed on: the superclass always receives null, so the
        // default cursor factory is used.
        super(context, databaseName, null, version);
    }

    public Cursor rawQuery(String sql) {
        // A null sql only logs a warning here, and the query is still attempted.
        DebugLog.assertNotNull(sql);
        return getReadableDatabase().rawQuery(sql, null);
    }
}
