/*
 * Table schema built from a TableBuilder. It flattens the parent's column names followed by the
 * builder's own into columnNames, which RecordDao uses as its query projection. It also renders
 * the CREATE TABLE and CREATE INDEX statements. The columns, indexes and constraints fields hold
 * the builder's own lists rather than copies, so later changes to the builder show up here.
 */
package app.db.schema;

import app.pool.StringBuilderPool;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 테이블 정의의 전체 모습
 */

public class TableDef {
    public final String[] columnNames;
    public final String name;
    public final ArrayList<Column> columns;
    public final String primaryKey;

    public TableDef(TableBuilder tb) {
        name = tb.name;
        final TableDef parent = tb.parent;
        // With no parent ncol is 0. Example: a parent with 2 names and 3 own columns gives 5
        // slots, with the parent names at 0 to 1 and the own names at 2 to 4.
        int ncol = parent != null ? parent.columnNames.length : 0;
        columnNames = new String[ncol + tb.columns.size()];
        if (ncol > 0) {
            int ii = 0;
            for (String name : tb.parent.columnNames) {
                columnNames[ii++] = name;
            }
        }
        int ii = ncol;
        for (Column col : tb.columns) {
            columnNames[ii++] = col.name;
        }

        // Taken from TableBuilder.setPrimaryKey; null if that was never called.
        primaryKey = tb.primaryKey;
        columns = tb.columns;
        indexes = tb.indexes;
        constraints = tb.constraints;
    }

    public final ArrayList<IndexDef> indexes;

    public final ArrayList<String> constraints;


    /**
     * Produces one statement per index, for example "CREATE UNIQUE INDEX IF NOT EXISTS idx ON t
     * (a, b)".
     */
    public List<String> buildIndexSql() {
        final List<String> indexSql = new ArrayList();
        for (IndexDef indexDef : indexes) {
            StringBuilder sb = StringBuilderPool.obtainBuilder();

            sb.append("CREATE ").append(indexDef.unique ? "UNIQUE " : "")
                    .append("INDEX IF NOT EXISTS ").append(indexDef.name)
                    .append(" ON ").append(indexDef.table).append(" (").append(indexDef.columns).append(")");

            String s = sb.toString();
            sb.setLength(0);
            StringBuilderPool.builders.release(sb);
            indexSql.add(s);
        }
        return indexSql;
    }

    /**
     * Only the builder's own column definitions are emitted, not the parent's, although
     * columnNames includes the parent's names. Example: "id INTEGER PRIMARY KEY", "name TEXT" and
     * constraint "UNIQUE(name)" give "CREATE TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY, name
     * TEXT, UNIQUE(name))".
     */
    public String buildCreateTableSql() {
        StringBuilder sb = new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        for (int ii = 0; ii < columns.size(); ++ii) {
            sb.append(columns.get(ii).definition);
            // A comma follows every column except the last, and the last also gets one when
            // constraints come after it.
            if (ii != columns.size() - 1 || !constraints.isEmpty()) {
                sb.append(", ");
            }
        }

        if (!constraints.isEmpty()) {
            sb.append(TextUtils.join(", ", constraints));
        }
        sb.append(")");
        return sb.toString();
    }
}
