/*
 * Drives loading for the list's paging control. onLoadMore continues after the last shown row, or
 * from the start when the adapter is empty, and does nothing while a load is running. onRetry
 * starts a first-page load without that check.
 */
package app.calc.history;

import android.os.AsyncTask;

import app.database.ExprRow;
import app.list.LoadingController;

public class LoadMoreListener implements LoadingController.LoadCallback {

    public final HistoryList host;

    public LoadMoreListener(HistoryList host) {
        this.host = host;
    }

    @Override
    public void onLoadMore(boolean fromButton) {
        if (host.loadTask != null && host.loadTask.status == AsyncTask.Status.RUNNING) {
            return;
        }
        ExprRow cursor = null;
        if (host.adapter.size() > 0) {
            cursor = host.adapter.getItem(host.adapter.size() - 1);
        }
        host.loadTask = host.new LoadTask(cursor);
        host.loadTask.execute();
    }

    @Override
    public void onRetry(boolean fromButton) {
        // The first page is loaded again from the newest row.
        host.loadTask = host.new LoadTask(null);
        host.loadTask.execute();
    }
}
