/*
 * Singleton SQLite helper for the database file common.db at schema version 1. Creating the file
 * runs the settings table's CREATE TABLE statement, and an upgrade runs nothing, so a schema
 * change needs both a version bump and upgrade steps.
 */
package app.db;

import app.settings.SettingsStore;
import shared.util.AppContext;

import android.database.sqlite.SQLiteDatabase;

public class CommonDb extends DbHelper {
    public static class InstanceHolder {
        /**
         * The JVM creates this only when the holder class is first loaded, which is the first
         * getInstance call.
         */
        public static CommonDb INSTANCE = new CommonDb();
    }

    public static CommonDb getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CommonDb() {
        super(AppContext.getContext(), "common.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SettingsStore.tableSchema.buildCreateTableSql());
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
