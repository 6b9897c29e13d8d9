/*
 * Opens the list's item menu for the long-pressed row, binding that row into a new
 * ItemMenuListener. It returns true so the long press counts as handled.
 */
package app.calc.history;

import android.view.View;
import android.widget.AdapterView;

import app.database.ExprRow;
import app.ui.dialog.AlertDialogs;

public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final HistoryList host;

    public ItemLongClickListener(HistoryList host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ExprRow entry = host.adapter.getItem(position);
        AlertDialogs.untitledListDialog(host.context, host.menu.getLabels(), new ItemMenuListener(host, entry));
        return true;
    }
}
