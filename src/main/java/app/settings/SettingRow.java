/*
 * Holds the value read from one settings table row.
 */
package app.settings;

import app.db.DbRecord;

public class SettingRow extends DbRecord {

    public String value;

}
