/*
 * Holds one row of the auto_converter table, as filled by ConverterTable's row mapper.
 */
package app.database;

import app.db.DbRecord;

public class ConverterRow extends DbRecord {

    public long id;

    public String name;

    public String expr;

    public String unit;

    public int order;

}
