/*
 * Column that keeps only a name and a definition, with no typed cursor reader.
 */
package app.db.schema;

public class RawColumn extends Column {

    public RawColumn(String name, String definition) {
        super(name, definition);
    }
}
