/*
 * Records the selected spinner position as the column index that a search filters on, so the
 * positions must line up with the table header's column names. When nothing is selected, the
 * previous index is kept.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.draroza.base.activity.DatabaseViewerActivity;

public class TableItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final DatabaseViewerActivity activity;
    public TableItemSelectedListener(DatabaseViewerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedColumnIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
