/*
 * Shared paging state for a list: whether more data exists, whether the empty display is showing,
 * and the progress of the current page load. Footer views call startLoading and retry controls
 * call resetState. Both forward to the LoadCallback, which performs the actual loading.
 */
package app.list;

import app.log.DebugLog;
import app.util.ViewVisibility;

public abstract class LoadingController {

    /**
     * NORMAL lets the next footer bind start a load, LOADING blocks repeat loads, and FAILED shows
     * a retry control; the footer code takes no action on DONE.
     */
    public enum LoadState {
        NORMAL,
        LOADING,
        FAILED,
        DONE
    }

    public interface LoadCallback {
        void onRetry(boolean userClick);
        void onLoadMore(boolean userClick);
    }

    public LoadCallback callback;
    public boolean hasMore = false;
    /**
     * Set by ListAdapter to track whether the empty display is showing.
     */
    public boolean loading = false;
    public LoadState state = LoadState.NORMAL;

    public abstract void updateVisibility(boolean loading);

    public void startLoading(boolean userClick) {
        // Expects hasMore to be true; the footer row that calls this only exists when it is.
        DebugLog.assertTrue(hasMore);

        // Set before the callback so that a rebind during the callback does not start another
        // load.
        state = LoadState.LOADING;
        if (callback != null)
            callback.onLoadMore(userClick);
    }

    public void resetState(boolean userClick) {
        // Requires this controller to be a ListStatusView; the cast fails for other subclasses.
        ListStatusView statusView = (ListStatusView) this;
        // Leaves only the loading view visible before asking the callback to reload.
        ViewVisibility.hide(statusView.listView);
        ViewVisibility.show(statusView.loadingView);
        ViewVisibility.hide(statusView.emptyView);
        ViewVisibility.hide(statusView.errorView);
        ViewVisibility.hide(statusView.retryButton);

        if (callback != null)
            callback.onRetry(userClick);
    }
}
