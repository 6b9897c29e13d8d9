/*
 * TEXT column that reads its value from a cursor by column name.
 */
package app.db.schema;

import android.database.Cursor;

public class StringColumn extends Column {

    public StringColumn(String name) {
        // Builds the plain definition, for example "title" becomes "title TEXT".
        super(name, name + " " + "TEXT");
    }

    public StringColumn(String name, String definition) {
        super(name, definition);
    }

    /**
     * Returns "" when the column is absent or NULL, so an empty stored string cannot be told from
     * a missing one.
     */
    public String readString(Cursor cursor) {
        final int i = cursor.getColumnIndex(name);
        if (i != -1) {
            if (!cursor.isNull(i)) {
                return cursor.getString(i);
            }
        }
        return "";
    }
}
