/*
 * Describes the auto_converter table of saved unit conversions, turns its cursor rows into
 * ConverterRow objects and reads them back in their display order. The static block builds the
 * column objects and the TableDef once per class load. CalculatorDatabase uses that TableDef to
 * create the table and calls insertDefaults to seed it. loadAll reads through the helper inherited
 * from RecordDao and orders rows by the order1 column.
 */
package app.database;

import app.ui.ids.Store;
import app.db.RecordDao;
import app.db.schema.ColumnBuilder;
import app.db.schema.LongColumn;
import app.db.schema.RealColumn;
import app.db.schema.StringColumn;
import app.db.schema.TableBuilder;
import app.db.schema.TableDef;
import app.log.DebugLog;
import app.pool.StringBuilderPool;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConverterTable extends RecordDao implements Store {
    public final static LongColumn idColumn;
    public final static StringColumn nameColumn;
    public final static StringColumn exprColumn;
    public final static StringColumn unitColumn;
    public final static RealColumn orderColumn;
    public final static TableDef table;

    static {
        ColumnBuilder b;
        b = new ColumnBuilder("id");
        b.primaryKey = true;
        b.autoIncrement = true;
        idColumn = b.asLongColumn();

        nameColumn = new StringColumn("name");
        exprColumn = new StringColumn("expr");
        unitColumn = new StringColumn("unit");

        // 컬럼 정의: "이름 타입 제약"
        StringBuilder sb = StringBuilderPool.obtainBuilder();
        sb.append("order1");
        sb.append(" ");
        sb.append("INTEGER");
        sb.append(" ");
        sb.append("NOT NULL");
        // The definition comes out as "order1 INTEGER NOT NULL". The builder is emptied before it
        // goes back to the pool, so the next borrower starts blank.
        String orderDefinition = sb.toString();
        sb.setLength(0);
        StringBuilderPool.pool.release(sb);
        orderColumn = new RealColumn("order1", orderDefinition);

        TableBuilder tb = new TableBuilder("auto_converter");
        tb.columns.add(idColumn);
        tb.columns.add(nameColumn);
        tb.columns.add(exprColumn);
        tb.columns.add(unitColumn);
        tb.columns.add(orderColumn);
        tb.setPrimaryKey(idColumn);
        table = new TableDef(tb);
    }

    /**
     * Maps the row at the cursor's current position; the caller moves the cursor.
     */
    public RowMapper<ConverterRow> rowMapper = new RowMapper<ConverterRow>() {
        @Override
        public ConverterRow mapRow(Cursor c) {
            ConverterRow row = new ConverterRow();

            row.id = idColumn.readLong(c);
            row.name = nameColumn.readString(c);
            row.expr = exprColumn.readString(c);
            row.unit = unitColumn.readString(c);
            // The order value is read by hand: a missing column (index -1) or a NULL value gives 0
            // instead of an error.
            int index = c.getColumnIndex(orderColumn.name);
            if (index == -1 || c.isNull(index)) {
                row.order = 0;
            } else {
                row.order = c.getInt(index);
            }

            return row;
        }
    };

    /**
     * Seeds two conversions with order 1 and 2. The id is left out, so SQLite assigns it. Any
     * exception is swallowed, so a failure can leave the table with one default row or none.
     */
    public static void insertDefaults(SQLiteDatabase db) {
        try {
            ContentValues values;

            values = new ContentValues();
            values.put(nameColumn.name, "Inch > Cm");
            values.put(exprColumn.name, "r x 2.54");
            values.put(unitColumn.name, "Cm");
            values.put(orderColumn.name, 1);
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing;
            // that result is not checked here.
            db.insert(table.name, null, values);

            values = new ContentValues();
            values.put(nameColumn.name, "Kg > Pound");
            values.put(exprColumn.name, "r x 2.20462");
            values.put(unitColumn.name, "Pound");
            values.put(orderColumn.name, 2);
            db.insert(table.name, null, values);
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns every row sorted by ascending order1. When there are no rows, or when the query
     * throws, the result is the immutable Collections.emptyList(), so callers must not add to it.
     */
    public List<ConverterRow> loadAll() {
        // 순서는 order로...
        String orderBy = orderColumn.name;
        List<ConverterRow> list = Collections.emptyList();
        Cursor c = null;

        try {
            SQLiteDatabase db = getHelper().getWritableDatabase();
            c = db.query(getTableName(), getColumns(), null, null, null, null, orderBy);
            int count = c.getCount();
            if (count > 0) {
                list = new ArrayList<ConverterRow>();
                ConverterRow row;

                while (c.moveToNext()) {
                    row = rowMapper.mapRow(c);
                    list.add(row);
                }
            }
        } catch (Exception e) {
            DebugLog.warnThrowable(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return list;
    }

    @Override
    public TableDef getTable() {
        return table;
    }
}
