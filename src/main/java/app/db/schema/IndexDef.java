/*
 * Describes one CREATE INDEX; columns is the raw comma-separated column list placed inside the
 * parentheses.
 */
package app.db.schema;

public class IndexDef {
    public final boolean unique;
    public final String name;
    public final String columns;
    /**
     * The constructor does not set this, and TableDef.buildIndexSql writes it into the ON clause,
     * so assign it before building index SQL.
     */
    public String table;

    public IndexDef(boolean unique, String name, String columns) {
        this.unique = unique;
        this.name = name;
        this.columns = columns;
    }
}
