/*
 * Holds one saved calculation of the expr table, as filled by ExprTable's row mapper.
 */
package app.database;

import app.db.DbRecord;

public class ExprRow extends DbRecord {
    public long id;

    public String name;

    public String expr;

    public String result;

    public long updatedTime;

    public boolean favorite;
}
