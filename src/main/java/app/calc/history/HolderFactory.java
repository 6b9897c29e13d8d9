/*
 * Supplies row binders to the list adapter, ignoring the view type and creating a fresh
 * ItemViewHolder tied to its HistoryList each time.
 */
package app.calc.history;

import app.database.ExprRow;
import app.list.ItemBinder;
import app.list.ViewBinderFactory;

public class HolderFactory implements ViewBinderFactory<ExprRow> {

    public final HistoryList host;

    public HolderFactory(HistoryList host) {
        this.host = host;
    }

    @Override
    public ItemBinder<ExprRow> getBinder(int viewType) {
        return host.new ItemViewHolder();
    }
}
