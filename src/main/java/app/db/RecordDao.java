/*
 * Base data-access object. A subclass supplies only a TableDef, and the table name, projection
 * columns and id column are all read from it. Writes and reads go to the helper resolved at call
 * time. The finders hand each cursor row to a RowMapper to build records, and a failing query is
 * logged as a warning and turned into null or an empty list, never an exception.
 */
package app.db;

import app.ui.ids.DatabaseProvider;
import app.db.schema.TableDef;
import app.log.DebugLog;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 레코드 단위로 CRUD를 담당하는 DAO
 *
 */
public abstract class RecordDao {
    /**
     * Called with the cursor already on a row. It should read that row without moving the cursor,
     * or queryList's moveToNext loop would skip rows.
     */
    public interface RowMapper<T extends DbRecord> {
        T mapRow(Cursor cursor);
    }

    public abstract TableDef getTable();

    public String getIdColumn() {
        return getTable().primaryKey;
    }

    /**
     * Binds the id as a string argument, for example id 42 gives where "pk=?" with args ["42"].
     * Returns the number of rows deleted.
     */
    public long deleteById(long id) {
        return getHelper().getWritableDatabase().delete(getTableName(), getIdColumn() + "=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * As with SQLiteDatabase.delete, a null whereClause deletes every row in the table.
     */
    public long deleteWhere(String whereClause, String[] whereArgs) {
        return getHelper().getWritableDatabase().delete(getTableName(), whereClause, whereArgs);
    }

    /**
     * Returns the number of rows changed; only the columns present in cv are written.
     */
    public long updateById(long id, ContentValues cv) {
        return getHelper().getWritableDatabase().update(getTableName(), cv, getIdColumn() + "=?",
                new String[]{String.valueOf(id)});
    }

    public <T extends DbRecord> T findById(long id, RowMapper<T> rowMapper) {
        return findOne(getTableName(), getColumns(), getIdColumn() + "=?", new String[]{String.valueOf(id)}, rowMapper);
    }

    /**
     * queryList calls DatabaseProvider.getDbHelper directly instead of this method, so overriding
     * getHelper does not change where queryList reads.
     */
    public DbHelper getHelper() {
        return DatabaseProvider.getDbHelper();
    }

    public String getTableName() {
        return getTable().name;
    }

    public String[] getColumns() {
        return getTable().columnNames;
    }

    /**
     * Returns null both when no row matches and when anything throws, including the mapper, so
     * callers cannot tell a missing row from an error.
     */
    public <T extends DbRecord> T findOne(String table, String[] columns, String where, String[] whereArgs, RowMapper<T> rowMapper) {
        Cursor cursor = null;
        try {
            cursor = getHelper().getWritableDatabase().query(table, columns, where,
                    whereArgs, null, null, null);
            // More than one match only logs a warning; the first row is still mapped and returned.
            DebugLog.assertTrueFormat(cursor.getCount() <= 1, "where=%s returns %d rows", where, cursor.getCount());
            if (cursor.moveToFirst()) {
                return rowMapper.mapRow(cursor);
            } else {
                return null;
            }
        } catch (Exception e) {
            DebugLog.warnThrowable(e);
            return null;
        } finally {
            // Closing in finally releases the cursor on every path, including the early returns
            // above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * order에 지정된 순서대로 읽음.
     */
    public <T extends DbRecord> List<T> queryList(String where, String[] whereArgs, String orderBy, int limit, RowMapper<T> rowMapper) {
        // The default list is immutable and is returned when there are no rows or the query fails,
        // so callers must not add to the result.
        List<T> list = Collections.emptyList();
        Cursor cursor = null;
        try {
            cursor = DatabaseProvider.getDbHelper().getWritableDatabase().query(getTableName(), getColumns(),
                    where, whereArgs, null, null, orderBy, String.valueOf(limit));
            if (cursor.getCount() > 0) {
                list = new ArrayList();
                // A new cursor sits before the first row, so the first moveToNext lands on row 0.
                while (cursor.moveToNext()) {
                    list.add(rowMapper.mapRow(cursor));
                }
            }
        } catch (Exception e) {
            // If the mapper throws partway, the list already holds the rows mapped so far and is
            // returned with them.
            DebugLog.warnThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
