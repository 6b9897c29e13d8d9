/*
 * Acts on the choice made in the converter item menu: index 0 stores the item as the automatic
 * converter and index 1 opens its edit dialog, while other indices do nothing. These indices
 * follow the option order built in ConverterItemClickListener.
 */
package app.converter.listeners;

import app.settings2.AppSettings;

import com.draroza.calculator.activity.ManageConverterActivity;

public class ConverterDialogListener implements android.content.DialogInterface.OnClickListener {
    public final ManageConverterActivity activity;
    public final app.database.ConverterRow item;

    public ConverterDialogListener(ManageConverterActivity activity, app.database.ConverterRow item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        if (which == 0) {
            AppSettings.saveAutoConverter(item);
        } else if (which == 1) {
            ManageConverterActivity.showEditDialog(activity, item);
        }
    }
}
