/*
 * Column that keeps only a name and a definition, with no typed cursor reader.
 */
package app.db.schema;

public class RealColumn extends Column {
    public RealColumn(String name, String definition) {
        super(name, definition);
    }
}
