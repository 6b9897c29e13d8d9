package app.db.schema;

import java.util.ArrayList;

/**
 * 테이블 정의를 만듭니다.
 * @see TableDef
 */
public class TableBuilder {
    public final String name;
    public final ArrayList<Column> columns = new ArrayList<>();
    public final ArrayList<IndexDef> indexes = new ArrayList<>();
    public final ArrayList<String> constraints = new ArrayList<>();
    /**
     * This constructor always leaves parent null, so TableDef uses only this builder's columns.
     */
    public final TableDef parent; // nullable
    /**
     * Stays null until setPrimaryKey is called; the last call wins.
     */
    public String primaryKey;

    public TableBuilder(String name) {
        this.name = name;
        this.parent = null;
    }

    // Marks the given column as the primary key; it is not added to the column list.
    public TableBuilder setPrimaryKey(Column col) {
        col.definition.contains("PRIMARY KEY");
        primaryKey = col.name;
        return this;
    }
}
