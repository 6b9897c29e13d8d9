/*
 * Stores the text from the rename dialog as the row's name. When the store accepts it, the adapter
 * is redrawn and the activity's navigation helper is notified; otherwise nothing changes.
 */
package app.calc.history;

import app.database.ExprRow;
import app.ui.dialog.InputDialog;

import com.draroza.calculator.activity.CalculatorActivity;

public class RenameListener implements InputDialog.OnInputListener {

    public final HistoryList host;
    public final ExprRow entry;

    public RenameListener(HistoryList host, ExprRow entry) {
        this.host = host;
        this.entry = entry;
    }

    @Override
    public void onInput(String text) {
        if (host.dao.setName(entry, text)) {
            host.adapter.notifyDataSetChanged();
            if (host.host != null) {
                ((CalculatorActivity) host.host).navigationHelper.syncGeneration();
            }
        }
    }
}
