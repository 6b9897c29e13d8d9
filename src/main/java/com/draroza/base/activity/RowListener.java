/*
 * Holds the DatabaseViewerActivity whose rows share this object as their DatabaseRow.RowCallback.
 */
package com.draroza.base.activity;

import app.ui.DatabaseRow;

public
class RowListener implements DatabaseRow.RowCallback {
    public final DatabaseViewerActivity activity;

    public RowListener (DatabaseViewerActivity activity) {
        this.activity = activity;
    }
}
