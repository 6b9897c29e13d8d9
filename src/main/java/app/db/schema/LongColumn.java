/*
 * INTEGER column that reads its value from a cursor by column name.
 */
package app.db.schema;

import android.database.Cursor;

public class LongColumn extends Column {
    public LongColumn(String name, String definition) {
        super(name, definition);
    }

    /**
     * Returns 0 both when the cursor lacks the column and when the value is NULL, so a stored 0
     * cannot be told from a missing value.
     */
    public long readLong(Cursor cursor) {
        final int i = cursor.getColumnIndex(name);
        if (i != -1) {
            if (!cursor.isNull(i)) {
                return cursor.getLong(i);
            }
        }
        return 0L;
    }
}
