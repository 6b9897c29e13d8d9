/*
 * Opens an untitled list dialog with two options when a converter row is tapped: select this row
 * or edit it. The choice goes to a ConverterDialogListener that holds the tapped row and maps
 * index 0 to select and 1 to edit, so the array order here must stay in step with it.
 */
package app.converter.listeners;

import android.view.View;

import com.draroza.calculator.R;
import com.draroza.calculator.activity.ManageConverterActivity;

public class ConverterItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final ManageConverterActivity activity;

    public ConverterItemClickListener(ManageConverterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        app.database.ConverterRow item = activity.adapter.getItem(position);
        String[] items = {
                activity.context.getString(R.string.select_this),
                activity.context.getString(R.string.edit_this)
        };
        app.ui.dialog.AlertDialogs.untitledListDialog(
                activity.context,
                items,
                new ConverterDialogListener(activity, item)
        );
    }
}
