/*
 * Builds and updates the ListView footer row that triggers loading of the next page. createView
 * inflates the footer and keeps its loading and retry panels. bind then starts a load in NORMAL
 * state or shows the retry panel after FAILED. Retry clicks restart the load through the same
 * LoadingController.
 */
package app.list;

import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.util.ViewVisibility;

import android.view.LayoutInflater;
import android.view.View;

public class LoadMoreView implements ItemBinder {

    public final LoadingController controller;

    public View loadingView;
    /**
     * These point at the panels of the most recently created view, so one instance drives only one
     * footer view at a time.
     */
    public View retryView;

    public LoadMoreView(LoadingController controller) {
        this.controller = controller;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(LayoutRes.read_more_view, null);
        loadingView = view.findViewById(IdResources.loading_layout);
        retryView = view.findViewById(IdResources.retry_layout);
        view.findViewById(IdResources.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewVisibility.show(loadingView);
                ViewVisibility.hide(retryView);
                controller.startLoading(true);
            }
        });

        return view;
    }

    @Override
    public void bind(Object _item) {
        if (controller.state == LoadingController.LoadState.NORMAL) {
            ViewVisibility.show(loadingView);
            ViewVisibility.hide(retryView);
            // startLoading sets the state to LOADING, so later binds while the load runs neither
            // restart it nor change the panels.
            controller.startLoading(false);
        } else if (controller.state == LoadingController.LoadState.FAILED) {
            ViewVisibility.hide(loadingView);
            ViewVisibility.show(retryView);
        }
    }
}
