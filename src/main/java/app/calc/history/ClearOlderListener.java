/*
 * Deletes, once a confirmation is accepted, the stored rows of the list's kind (favorites or not)
 * that are older than a chosen entry, or every row of that kind when the entry is null. The same
 * conditions then prune the rows the adapter already holds. The activity's navigation helper is
 * told about the change so that lists get marked stale.
 */
package app.calc.history;

import android.content.DialogInterface;

import app.database.ExprRow;
import app.database.ExprTable;

import com.draroza.calculator.activity.CalculatorActivity;

import java.util.Iterator;

public class ClearOlderListener implements DialogInterface.OnClickListener {

    public final HistoryList host;
    public final ExprRow entry;

    public ClearOlderListener(HistoryList host, ExprRow entry) {
        this.host = host;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long deleted;
        // favoritesOnly picks favorite=1 or favorite=0, so clearing one tab never deletes rows of
        // the other kind. The comparison is strict: with an entry updated at 1000, a row at 900
        // goes, while the entry itself at 1000 and a row at 1100 stay.
        if (host.favoritesOnly) {
            deleted = entry != null
                    ? host.dao.deleteWhere(String.format("%s=1 AND %s < ?", ExprTable.favoriteColumn.name, ExprTable.updatedTimeColumn.name),
                            new String[]{String.valueOf(entry.updatedTime)})
                    : host.dao.deleteWhere(ExprTable.favoriteColumn.name + "=1", null);
        } else {
            deleted = entry != null
                    ? host.dao.deleteWhere(String.format("%s=0 AND %s < ?", ExprTable.favoriteColumn.name, ExprTable.updatedTimeColumn.name),
                            new String[]{String.valueOf(entry.updatedTime)})
                    : host.dao.deleteWhere(ExprTable.favoriteColumn.name + "=0", null);
        }
        // The shown rows are pruned with the same conditions instead of being reloaded, and only
        // when the store deleted something. A null entry prunes every row of the kind.
        if (deleted > 0) {
            if (host.favoritesOnly) {
                // Removing through the iterator lets rows be dropped while walking the adapter's
                // own list.
                for (Iterator<ExprRow> it = host.adapter.items.iterator(); it.hasNext(); ) {
                    ExprRow e = it.next();
                    if (e.favorite && (entry == null || e.updatedTime < entry.updatedTime)) {
                        it.remove();
                    }
                }
            } else {
                for (Iterator<ExprRow> it = host.adapter.items.iterator(); it.hasNext(); ) {
                    ExprRow e = it.next();
                    if (!e.favorite && (entry == null || e.updatedTime < entry.updatedTime)) {
                        it.remove();
                    }
                }
            }

            host.adapter.notifyDataSetChanged();
            if (host.host != null) {
                ((CalculatorActivity) host.host).navigationHelper.syncGeneration();
            }

        }
    }

}
