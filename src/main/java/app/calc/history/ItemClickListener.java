/*
 * Handles a tap on a history row: it closes the drawer through the activity and appends the row's
 * result to the keypad input. Each step is skipped when its receiver is null, so a list without a
 * host or callback only vibrates.
 */
package app.calc.history;

import android.view.View;
import android.widget.AdapterView;

import app.settings2.AppSettings;
import app.database.ExprRow;
import app.calculator.keypad.KeypadController;

import com.draroza.calculator.activity.CalculatorActivity;

public class ItemClickListener implements AdapterView.OnItemClickListener {

    public final HistoryList host;

    public ItemClickListener(HistoryList host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExprRow entry = host.adapter.getItem(position);
        AppSettings.vibrate(host.context);
        if (host.host != null) {
            ((CalculatorActivity) host.host).closeDrawer();
        }
        if (host.callback != null) {
            ((KeypadController) host.callback).appendResult(entry.result);
        }
    }
}
