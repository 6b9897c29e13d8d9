/*
 * Screen-level LoadingController that looks up the list, loading, empty, error and retry views in
 * a parent layout and switches between them. ListAdapter calls updateVisibility with true when it
 * has no items, which shows the empty view in place of the list.
 */
package app.list;

import app.ui.ids.IdResources;
import app.util.ViewVisibility;

import android.view.View;

public class ListStatusView extends LoadingController {

    public View listView;
    public View loadingView;
    public View emptyView;
    public View errorView;
    public View retryButton;


    /**
     * findViewById returns null for an id the layout lacks, so any of these fields may be null.
     */
    public ListStatusView(View parent) {
        listView = parent.findViewById(IdResources.list_view);
        loadingView = parent.findViewById(IdResources.loading_layout);
        emptyView = parent.findViewById(IdResources.empty_layout);
        errorView =parent. findViewById(IdResources.error_layout);
        retryButton = parent.findViewById(IdResources.retry_button);
    }

    @Override
    public void updateVisibility(boolean loading) {
        // With true the list is hidden and the empty view shown, and with false the reverse;
        // loading, error and retry views are hidden either way.
        if (listView != null)
            listView.setVisibility(loading ? View.GONE : View.VISIBLE);
        ViewVisibility.hide(loadingView);
        if (emptyView != null)
            emptyView.setVisibility(loading ? View.VISIBLE : View.GONE);
        ViewVisibility.hide(errorView);
        ViewVisibility.hide(retryButton);
    }
}
