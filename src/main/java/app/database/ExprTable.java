/*
 * Describes the expr table of saved calculations, with an index for newest-first reads, and offers
 * insert, paged reads and field updates on it. Static column objects and the TableDef are built
 * once in the static block; CalculatorDatabase uses the TableDef and its index SQL to create the
 * schema. Reads go through queryList with the rowMapper, and updates go through updateById. The
 * in-memory ExprRow changes only after the database reports an updated row.
 */
package app.database;

import app.ui.ids.Store;
import app.db.RecordDao;
import app.db.schema.Column;
import app.db.schema.ColumnBuilder;
import app.db.schema.IndexDef;
import app.db.schema.LongColumn;
import app.db.schema.RawColumn;
import app.db.schema.StringColumn;
import app.db.schema.TableBuilder;
import app.db.schema.TableDef;
import app.pool.StringBuilderPool;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class ExprTable extends RecordDao implements Store {
    public final static LongColumn idColumn;
    public final static StringColumn nameColumn; // 이름
    public final static StringColumn exprColumn; // 식
    public final static StringColumn resultColumn; // 결과
    public final static LongColumn updatedTimeColumn;
    public final static RawColumn favoriteColumn;
    public final static TableDef table;

    static {
        ColumnBuilder b;
        b = new ColumnBuilder("id");
        b.primaryKey = true;
        b.autoIncrement = true;
        idColumn = b.asLongColumn();
        nameColumn = new StringColumn("name");
        exprColumn = new StringColumn("expr");
        resultColumn = new StringColumn("result");
        // updated_time is NOT NULL because paging sorts and filters on it; insert always supplies
        // it.
        b = new ColumnBuilder("updated_time");
        b.notNull = true;
        updatedTimeColumn = b.asLongColumn();

        // 컬럼 정의: "이름 타입 기본값"
        StringBuilder sb = StringBuilderPool.obtainBuilder();
        // Gives the favorite column a default of 0, so rows inserted without it (as in insert)
        // read as not favorite.
        sb.append("favorite");
        sb.append(" ");
        sb.append("INTEGER");
        sb.append(" ");
        sb.append("DEFAULT");
        sb.append(" ");
        sb.append("0");
        String favoriteDefinition = sb.toString();
        sb.setLength(0);
        StringBuilderPool.pool.release(sb);
        favoriteColumn = new RawColumn("favorite", favoriteDefinition);

        TableBuilder tb = new TableBuilder("expr");
        tb.columns.add(idColumn);
        tb.columns.add(nameColumn);
        tb.columns.add(exprColumn);
        tb.columns.add(resultColumn);
        tb.columns.add(updatedTimeColumn);
        tb.columns.add(favoriteColumn);
        tb.setPrimaryKey(idColumn);

        // updated_time 내림차순 인덱스
        StringBuilder indexColumns = new StringBuilder();
        Column indexColumn = updatedTimeColumn;
        if (indexColumns.length() > 0) {
            indexColumns.append(", ");
        }
        // The index spec comes out as "updated_time DESC", for a non-unique index named
        // idx_updated_time on the expr table.
        String indexSpec = indexColumns.append(indexColumn.name).append(" ").append("DESC").toString();
        IndexDef index = new IndexDef(false, "idx_updated_time", indexSpec);
        index.table = tb.name;
        tb.indexes.add(index);
        table = new TableDef(tb);
    }

    public RowMapper<ExprRow> rowMapper = new RowMapper<ExprRow>() {
        @Override
        public ExprRow mapRow(Cursor c) {
            ExprRow row = new ExprRow();

            row.id = idColumn.readLong(c);
            row.name = nameColumn.readString(c);
            row.expr = exprColumn.readString(c);
            row.result = resultColumn.readString(c);
            row.updatedTime = updatedTimeColumn.readLong(c);
            // A non-zero integer reads as favorite; a missing column or a NULL value reads as not
            // favorite.
            int index = c.getColumnIndex(favoriteColumn.name);
            if (index == -1 || c.isNull(index)) {
                row.favorite = false;
            } else {
                row.favorite = (c.getInt(index) != 0);
            }

            return row;
        }
    };

    /**
     * Stores a new calculation stamped with the current time in milliseconds and leaves name
     * unset. The return value is the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insert(String expr, String result) {
        ContentValues values = new ContentValues();
        values.put(exprColumn.name, expr);
        values.put(resultColumn.name, result);
        values.put(updatedTimeColumn.name, System.currentTimeMillis());

        SQLiteDatabase db = getHelper().getWritableDatabase();
        return db.insert(getTableName(), null, values);
    }

    /**
     * Pages newest first by key instead of by offset: passing the last row of the previous page
     * selects only rows strictly older than it. For example, last.updatedTime = 1000 binds "1000"
     * to "updated_time < ?". A null last starts from the newest row, and favoritesOnly adds
     * favorite=1 to the selection. pageSize is handed on to queryList.
     */
    public List<ExprRow> queryPage(boolean favoritesOnly, int pageSize, ExprRow last) {
        String orderBy = updatedTimeColumn.name + " DESC";

        if (favoritesOnly) {
            if (last != null) {
                return queryList(
                        String.format("%s=1 AND %s < ?", favoriteColumn.name, updatedTimeColumn.name),
                        new String[]{String.valueOf(last.updatedTime)}, orderBy, pageSize, rowMapper);
            } else {
                String sel = favoriteColumn.name + "=1";
                return queryList(sel, null, orderBy, pageSize, rowMapper);
            }
        } else {
            if (last != null) {
                String sel = String.format("%s < ?", updatedTimeColumn.name);
                return queryList(sel, new String[]{String.valueOf(last.updatedTime)}, orderBy, pageSize,
                        rowMapper);
            } else {
                return queryList(null, null, orderBy, pageSize, rowMapper);
            }
        }
    }

    public boolean setFavorite(ExprRow row, boolean favorite) {
        ContentValues values = new ContentValues();
        // SQLite stores the boolean as the integer 1 or 0, which is what the favorite=1 filter in
        // queryPage matches.
        values.put(favoriteColumn.name, favorite);
        long updateResult = updateById(row.id, values);
        // The row object is changed only when at least one database row was updated, so on failure
        // it keeps its old value and false is returned.
        if (updateResult > 0L) {
            row.favorite = favorite;
            return true;
        }

        return false;
    }

    /**
     * Follows the same rule as setFavorite: the in-memory name changes only after the update
     * reports an affected row.
     */
    public boolean setName(ExprRow row, String name) {
        ContentValues values = new ContentValues();
        values.put(nameColumn.name, name);
        long updateResult = updateById(row.id, values);
        if (updateResult > 0L) {
            row.name = name;
            return true;
        }

        return false;
    }

    @Override
    public TableDef getTable() {
        return table;
    }
}
