/*
 * Base for typed columns: a name plus the SQL definition text placed in CREATE TABLE.
 */
package app.db.schema;

public abstract class Column {
    public final String name;
    public final String definition;

    public Column(String name, String definition) {
        this.name = name;
        this.definition = definition;
    }
}
