/*
 * Mutable column builder whose flags are set directly and then rendered into a definition string,
 * which becomes a typed column. The clause order is fixed: name, type, PRIMARY KEY, AUTOINCREMENT,
 * NOT NULL, DEFAULT.
 */
package app.db.schema;

import app.pool.StringBuilderPool;

/**
 * 컬럼 정의부를 문자열로 만든다.
 */

public class ColumnBuilder {
    public String name;
    public boolean primaryKey;
    public boolean autoIncrement;
    public boolean notNull;
    public String defaultValue;

    public ColumnBuilder(String name) {
        this.name = name;
    }

    /**
     * For example, name "id" with primaryKey and autoIncrement set and type "INTEGER" gives "id
     * INTEGER PRIMARY KEY AUTOINCREMENT".
     */
    public String buildDefinition(String typeName) {
        StringBuilder sb = StringBuilderPool.obtainBuilder();
        sb.append(name).append(" ").append(typeName);
        if (primaryKey) {
            sb.append(" ").append("PRIMARY KEY");
        }
        if (autoIncrement) {
            sb.append(" ").append("AUTOINCREMENT");
        }
        if (notNull) {
            sb.append(" ").append("NOT NULL");
        }
        // The default is appended verbatim, so a text default must carry its own SQL quotes.
        if (defaultValue != null) {
            sb.append(" ").append("DEFAULT").append(" ").append(defaultValue);
        }
        // The string is copied out before the builder is cleared and returned to the pool, where
        // another caller may reuse it.
        String s = sb.toString();
        sb.setLength(0);
        StringBuilderPool.builders.release(sb);
        return s;
    }

    public StringColumn asStringColumn() {
        return new StringColumn(name, buildDefinition("TEXT"));
    }

    public LongColumn asLongColumn() {
        return new LongColumn(name, buildDefinition("INTEGER"));
    }
}
