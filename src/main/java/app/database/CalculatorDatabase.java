/*
 * Opens the single calculator.db database at schema version 2 and builds its tables from the
 * static table definitions in ExprTable and ConverterTable. A new install gets the expr table with
 * its index, plus the converter table seeded with default rows. An upgrade from version 1 adds
 * only the index and the converter table.
 */
package app.database;

import app.db.DbHelper;
import shared.util.AppContext;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class CalculatorDatabase extends DbHelper {
    private CalculatorDatabase() {
        super(AppContext.getContext(), "calculator.db", null, 2);
    }

    /**
     * Because the instance sits in a nested class, it is built the first time Holder is touched,
     * normally through getInstance, and not when CalculatorDatabase itself loads.
     */
    public static class Holder {
        public static final CalculatorDatabase instance = new CalculatorDatabase();
    }

    public static CalculatorDatabase getInstance() {
        return Holder.instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The expr table must exist before its index statements run, since each index refers to
        // it.
        db.execSQL(ExprTable.table.buildCreateTableSql());
        List<String> indexSqlList = ExprTable.table.buildIndexSql();
        for (String sql : indexSqlList) {
            db.execSQL(sql);
        }

        db.execSQL(ConverterTable.table.buildCreateTableSql());
        ConverterTable.insertDefaults(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version-1 database is migrated, and the expr table is assumed to be there
        // already; a database at any other older version is left as it is.
        if (oldVersion == 1) {
            List<String> indexSqlList = ExprTable.table.buildIndexSql();
            for (String sql : indexSqlList) {
                db.execSQL(sql);
            }
            db.execSQL(ConverterTable.table.buildCreateTableSql());
            ConverterTable.insertDefaults(db);
        }
    }
}
