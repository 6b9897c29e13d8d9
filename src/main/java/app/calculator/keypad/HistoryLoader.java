/*
 * Loads history rows for HistoryView in two steps: the query runs on the thread that calls run,
 * and the result is handed to the main thread.
 */
package app.calculator.keypad;

import app.database.ExprRow;
import app.net.BackgroundTask;

import java.util.List;

/**
 * Reads the newest historyCount rows on the worker thread, then shows them in the short history
 * on the main thread.
 */
public class HistoryLoader implements Runnable {
    public final HistoryView historyView;

    public HistoryLoader(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void run() {
        // historyCount is read when the task runs, so the row limit follows the latest value set
        // before that.
        final List<ExprRow> rows = historyView.controller.exprTable.queryPage(false, historyView.historyCount, null);
        // setEntries rebuilds views, which Android allows only on the main thread.
        BackgroundTask.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                historyView.setEntries(rows);
            }
        });
    }
}
