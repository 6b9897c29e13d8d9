/*
 * Backs one history tab: it loads stored expression rows a page at a time on a background job,
 * binds them into list rows, and handles favorite and copy taps. refreshIfStale starts a
 * first-page load only when the list is flagged stale, is visible and has no load running.
 * LoadTask.onPostExecute then replaces or extends the adapter's rows and sets the paging state.
 * Row views carry their row in their tag, which is how the shared click listeners find what was
 * tapped. Changes the store accepts are redrawn in place and reported to the activity's navigation
 * helper.
 */
package app.calc.history;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.settings2.AppSettings;
import app.database.ExprRow;
import app.database.ExprTable;
import app.calculator.keypad.KeypadCallback;
import app.ui.ids.ServiceLocator;
import app.ui.dialog.ItemList;
import app.list.ItemBinder;
import app.list.ListAdapter;
import app.list.ListStatusView;
import app.list.LoadingController;
import app.list.RetryClickListener;
import app.net.AsyncJob;
import app.util.AppInfo;
import app.util.ViewVisibility;

import com.draroza.calculator.R;
import com.draroza.calculator.activity.CalculatorActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryList {

    /**
     * Taken once per list from the service locator, and reached through host.dao by the list's
     * menu, rename and clear listeners.
     */
    public final ExprTable dao = ServiceLocator.get(ExprTable.class);

    public Context context;
    public final ItemList menu;
    public KeypadCallback host;

    /**
     * Set before the view exists; it filters the query in LoadTask and decides which rows
     * ClearOlderListener removes.
     */
    public boolean favoritesOnly;
    /**
     * visible becomes true only in the fragment's V once the view is wired, and needsRefresh
     * starts true, so each list loads when its view is first built.
     */
    public boolean visible = false;
    public boolean needsRefresh = true;

    public ListView listView;
    public ListAdapter<ExprRow> adapter;
    public LoadingController paging;
    /**
     * The last started load; its status keeps a second load from starting while one is running.
     */
    public LoadTask loadTask;
    public HistoryCallback callback;

    public View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleFavorite((ExprRow) v.getTag());
        }
    };
    public View.OnClickListener copyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ExprRow entry = (ExprRow) v.getTag();
            AppSettings.vibrate(context);
            AppInfo.copyExpr(entry);
        }
    };

    {
        // Each label is paired with a value that ItemMenuListener switches on, and the values
        // follow no display order: the label at position 3 carries value 7 and shares the
        // expression.
        ItemList.ItemListBuilder builder = new ItemList.ItemListBuilder();
        builder.addItem(R.string.set_name, 0);
        builder.addItem(R.string.toggle_favorite, 1);
        builder.addItem(R.string.copy_expr, 2);
        builder.addItem(R.string.share_expression_to, 7);
        builder.addItem(R.string.move_expression_to_input, 5);
        builder.addItem(R.string.move_result_to_input, 6);
        builder.addItem(R.string.send_to_notification, 8);
        builder.addItem(R.string.remove, 3);
        builder.addItem(R.string.remove_older_than_this, 4);
        menu = builder.build();
    }

    public void toggleFavorite(ExprRow entry) {
        AppSettings.vibrate(context);
        // The adapter is redrawn and the activity notified only when the store reports the change;
        // a refused update leaves the view as it was.
        if (dao.setFavorite(entry, !entry.favorite)) {
            adapter.notifyDataSetChanged();
            if (host != null) {
                ((CalculatorActivity) host).navigationHelper.syncGeneration();
            }
        }
    }

    public void refreshIfStale() {
        if (needsRefresh && visible && (loadTask == null || loadTask.status != AsyncTask.Status.RUNNING)) {
            // The flag is cleared before the job starts, so later calls skip until something marks
            // the list stale again.
            needsRefresh = false;
            // A null anchor loads the first page, and onPostExecute then replaces the rows instead of
            // appending.
            loadTask = new LoadTask(null);
            loadTask.execute();
        }
    }

    /**
     * Created once per row view: createView finds the child views and wires the shared listeners,
     * and bind fills them for the row being shown.
     */
    public class ItemViewHolder implements ItemBinder<ExprRow> {

        public TextView expression;
        public TextView result;
        public TextView name;
        public ImageView favorite;
        public View copyButton;
        public TextView time;
        public SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd hh:mm aa");
        public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

        @Override
        public View createView(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.history_item, null);

            expression = view.findViewById(R.id.expr);
            result = view.findViewById(R.id.result);
            name = view.findViewById(R.id.name);
            favorite = view.findViewById(R.id.favorite);
            copyButton = view.findViewById(R.id.copy_expr);
            time = view.findViewById(R.id.time);

            favorite.setOnClickListener(favoriteClickListener);
            copyButton.setOnClickListener(copyClickListener);

            return view;
        }

        @Override
        public void bind(ExprRow item) {
            expression.setText(item.expr);
            result.setText(item.result);

            // A row without a name hides the name line instead of leaving an empty gap.
            name.setVisibility(TextUtils.isEmpty(item.name) ? View.GONE : View.VISIBLE);
            name.setText(item.name);

            favorite.setImageResource(item.favorite ? R.drawable.ic_star_grey600_24dp : R.drawable.ic_star_outline_grey600_24dp);

            // Entries at least a day old show the date too. An entry 90,000,000 ms
            // old shows "MMM dd hh:mm aa", and one 3,600,000 ms old only "hh:mm aa".
            long timeDelta = System.currentTimeMillis() - item.updatedTime;
            time.setText(timeDelta >= DateUtils.DAY_IN_MILLIS ?
                    dateFormat.format(new Date(item.updatedTime)) : timeFormat.format(new Date(item.updatedTime)));

            // The tags let favoriteClickListener and copyClickListener recover the row from the
            // tapped view.
            favorite.setTag(item);
            copyButton.setTag(item);
        }
    }

    /**
     * compute queries one page of up to 30 rows after the anchor row, and onPostExecute applies the
     * result.
     */
    public class LoadTask extends AsyncJob.ResultJob {

        public ExprRow anchor;

        public LoadTask(ExprRow anchor) {
            this.anchor = anchor;
        }

        @Override
        public Object compute() {
            // 30 is the page size. onPostExecute compares against the same number to decide whether
            // more pages exist.
            return dao.queryPage(favoritesOnly, 30, anchor);
        }

        @Override
        public void onPostExecute(Object result) {
            // A null result is handled as a failed query; any list, even an empty one, is a
            // success.
            List<ExprRow> rows = (List<ExprRow>) result;
            if (rows != null) {
                // Only a first-page load replaces the rows; a later page is appended after its
                // anchor.
                if (anchor == null) {
                    adapter.clear();
                }
                adapter.addAll(rows);
                boolean empty = adapter.size() == 0;
                // A full page means more may follow: 30 rows gives hasMore and NORMAL, while 12
                // rows gives DONE.
                boolean hasMore = rows.size() >= 30;
                // Both paging.loading and updateVisibility take whether the adapter is empty after
                // the page was added.
                paging.loading = empty;
                paging.hasMore = hasMore;
                paging.state = hasMore ? LoadingController.LoadState.NORMAL : LoadingController.LoadState.DONE;
                paging.updateVisibility(empty);
                adapter.notifyDataSetChanged();
            } else {
                if (anchor != null) {
                    // A failed later page keeps the rows already shown and only marks the paging
                    // state as failed.
                    paging.state = LoadingController.LoadState.FAILED;
                } else {
                    // first page failed: show the error view and offer a retry
                    ListStatusView statusView = (ListStatusView) paging;
                    ViewVisibility.hide(statusView.loadingView);
                    ViewVisibility.hide(statusView.emptyView);
                    ViewVisibility.hide(statusView.listView);
                    ViewVisibility.show(statusView.errorView);
                    View retryButton = statusView.retryButton;
                    if (retryButton != null) {
                        retryButton.setVisibility(View.VISIBLE);
                        statusView.retryButton.setOnClickListener(new RetryClickListener(statusView));
                    }
                }
            }
        }
    }


}
