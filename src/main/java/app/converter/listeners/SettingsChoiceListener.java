/*
 * Applies the chosen multiply/divide symbol option. The selected index is stored as the setting
 * value, and the settings row shows the label for the value read back. The activity result is set
 * to RESULT_OK before the dialog closes.
 */
package app.converter.listeners;

import app.settings2.AppSettings;

import com.draroza.calculator.activity.SettingsActivity;

public class SettingsChoiceListener implements android.content.DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SettingsChoiceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        AppSettings.multiplyDivideSymbol.setValue(which);
        activity.multiplyDivideSymbolView.setValueText(activity.multiplyDivideOptions.getLabelForValue(AppSettings.multiplyDivideSymbol.getValue()));
        activity.setResult(android.app.Activity.RESULT_OK);
        dialog.dismiss();
    }
}
