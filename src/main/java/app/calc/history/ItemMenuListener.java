/*
 * Runs the menu action picked for one row, mapping the picked position through the list's menu to
 * an action value before switching on it. Actions that change the store redraw the adapter and
 * notify the activity's navigation helper only when the store reports success.
 */
package app.calc.history;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;

import app.settings2.AppSettings;
import app.database.ExprRow;
import app.calculator.keypad.KeypadController;
import app.ui.dialog.AlertDialogs;
import app.ui.dialog.InputDialog;
import app.util.AppInfo;

import com.draroza.calculator.R;
import com.draroza.calculator.activity.CalculatorActivity;

public class ItemMenuListener implements DialogInterface.OnClickListener {

    public final HistoryList host;
    public final ExprRow entry;

    public ItemMenuListener(HistoryList host, ExprRow entry) {
        this.host = host;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the label position; the menu's values, not the positions, select the case.
        int menuItem = host.menu.getValueAt(which);
        switch (menuItem) {
            case 0: {
                InputDialog inputDialog = new InputDialog(host.context);
                inputDialog.setTitleRes(R.string.set_name);
                inputDialog.text = entry.name;
                // Empty input is accepted, so a rename can clear the name.
                inputDialog.allowEmpty = true;
                inputDialog.listener = new RenameListener(host, entry);
                inputDialog.create();
                break;
            }
            case 1:
                host.toggleFavorite(entry);
                break;
            case 2:
                AppSettings.vibrate(host.context);
                AppInfo.copyExpr(entry);
                break;
            case 3:
                // The row is removed from the shown list only if the store deleted it by id.
                if (host.dao.deleteById(entry.id) > 0) {
                    host.adapter.remove(entry);
                    host.adapter.notifyDataSetChanged();
                    if (host.host != null) {
                        ((CalculatorActivity) host.host).navigationHelper.syncGeneration();
                    }
                }
                break;
            case 4:
                // Deletion waits for the confirmation; ClearOlderListener then does the work with
                // this row as the cutoff.
                AlertDialogs.okCancelDialogFromRes(host.context, R.string.remove_older_confirm, null, new ClearOlderListener(host, entry))
                        .c(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
                break;
            case 5:
                // Cases 5 and 6 differ only in what is appended: the expression here, the computed
                // result in case 6.
                if (host.host != null) {
                    ((CalculatorActivity) host.host).closeDrawer();
                }
                if (host.callback != null) {
                    ((KeypadController) host.callback).appendResult(entry.expr);
                }
                break;
            case 6:
                if (host.host != null) {
                    ((CalculatorActivity) host.host).closeDrawer();
                }
                if (host.callback != null) {
                    ((KeypadController) host.callback).appendResult(entry.result);
                }
                break;
            case 7:
                // Any exception while starting the share, such as when no app takes a plain-text
                // send, is swallowed and nothing else happens.
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppInfo.shareText(entry));
                    shareIntent.setType("text/plain");
                    host.context.startActivity(shareIntent);
                } catch (Exception ignored) {
                }
                break;
            case 8:
                AppInfo.sendToNotification(entry);
                break;
        }
    }

}
