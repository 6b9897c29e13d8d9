/*
 * Drives a RecyclerView from a list of ListItem objects plus an optional trailing load-more row.
 * Each item's view type doubles as the layout resource to inflate, and ItemFactory turns that
 * inflated view into a holder. The footer row appears only while the LoadingController reports
 * hasMore. A single LoadMoreViewHolder is created once and reused, and binding it either asks the
 * controller to fetch the next page or shows a retry control after a failure.
 */
package app.list;

import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.util.ViewVisibility;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public final List<ListItem> items = new ArrayList<>();
    public boolean notifiable = true;
    public final Object lock = new Object();

    public final LoadingController controller;
    public final ItemFactory factory;

    public BaseViewHolder<LoadMoreItem> moreHolder;

    public ItemAdapter(LoadingController statusController, ItemFactory factory) {
        this.controller = statusController;
        this.factory = factory;
    }

    @Override
    public int getItemCount() {
        // Adds one footer slot when more data exists: three items with hasMore true give a count
        // of 4, and position 3 is the load-more row.
        return items.size() + ((controller != null && controller.hasMore) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the items map to the footer layout. For other positions the item's view
        // type is returned, and onCreateViewHolder later inflates it as a layout id, so
        // getViewType must return a layout resource.
        return position < items.size() ? items.get(position).getViewType() : LayoutRes.read_more_view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Stays null for the footer, whose holder ignores its item argument.
        ListItem item = null;

        if (position < items.size()) {
            item = items.get(position);
        } else {
            // The footer position is always bound through the shared load-more holder.
            holder = moreHolder;
            // No footer holder exists until onCreateViewHolder has produced one, so binding is
            // skipped in that case.
            if (holder == null) {
                return;
            }
        }

        holder.bindItem(item);
    }

    @Override
    public void f(BaseViewHolder holder) {

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        if (viewType == LayoutRes.read_more_view) {
            // Inflated lazily on the first footer request, and later requests return the same
            // instance; this depends on there being at most one footer row.
            if (moreHolder == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.read_more_view, parent, false);
                moreHolder = new LoadMoreViewHolder(controller, view);
            }
            holder = moreHolder;
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            // The factory picks the holder class for the inflated layout id.
            holder = factory.getViewHolderFor(view, viewType);
        }

        return holder;
    }

    @Override
    public void g(BaseViewHolder holder) {

    }

    @Override
    public void h(BaseViewHolder holder) {

    }

    /**
     * Marker item for the footer; it carries no data and only reports the footer layout as its
     * type.
     */
    public static class LoadMoreItem implements ListItem {

        @Override
        public int getViewType() {
            return LayoutRes.read_more_view;
        }
    }

    /**
     * Inner class, so each instance is tied to its adapter; it keeps references to the loading and
     * retry panels found in the footer layout.
     */
    public class LoadMoreViewHolder extends BaseViewHolder<LoadMoreItem> {

        public final LoadingController controller;

        public View loadingView;
        public View retryView;

        public LoadMoreViewHolder(final LoadingController controller, View view) {
            super(view);
            this.controller = controller;
            loadingView = view.findViewById(IdResources.loading_layout);
            retryView = view.findViewById(IdResources.retry_layout);
            // Retry shows the spinner before asking the controller to load again, passing true to
            // mark a user-initiated load.
            view.findViewById(IdResources.retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewVisibility.show(loadingView);
                    ViewVisibility.hide(retryView);
                    controller.startLoading(true);
                }
            });
        }

        @Override
        public void bindItem(LoadMoreItem item) {
            // In NORMAL state, binding the footer starts the next page load; startLoading switches
            // the state to LOADING, so rebinding the same footer does not start a second load.
            // LOADING and DONE leave the panels unchanged.
            if (controller.state == LoadingController.LoadState.NORMAL) {
                ViewVisibility.show(loadingView);
                ViewVisibility.hide(retryView);
                controller.startLoading(false);
            } else if (controller.state == LoadingController.LoadState.FAILED) {
                ViewVisibility.hide(loadingView);
                ViewVisibility.show(retryView);
            }
        }

    }
}
