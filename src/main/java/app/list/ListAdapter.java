/*
 * ListView adapter over a mutable list of T, with a trailing load-more row while the
 * LoadingController has more data. Each mutator changes the list under a lock and then notifies
 * unless notifiable is false. Notifying also switches the controller between its empty and list
 * displays. Rows are built by ItemBinders from ViewBinderFactory, and each binder is kept as its
 * view's tag so a recycled view is refilled rather than rebuilt.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListAdapter<T> extends BaseAdapter {

    public final List<T> items = new ArrayList<>();
    /**
     * Callers can set this false to batch several changes; the next notifyDataSetChanged sets it
     * back to true.
     */
    public boolean notifiable = true;
    /**
     * Guards only the list mutations in this class; reads such as size and getItem do not take it.
     */
    public final Object lock = new Object();

    public final LoadingController statusController;
    public final ViewBinderFactory<T> binderFactory;

    public final LayoutInflater inflater;
    /**
     * Single shared footer binder, created on the first footer getView.
     */
    public ItemBinder moreViewBinder;

    public ListAdapter(Context context, LoadingController controller, ViewBinderFactory<T> binderFactory) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.binderFactory = binderFactory;

        statusController = controller;
    }


    public void add(T object) {
        synchronized (lock) {
            items.add(object);
        }
        // Notification runs outside the lock, after the change is complete.
        if (notifiable)
            notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        synchronized (lock) {
            items.addAll(collection);
        }
        if (notifiable)
            notifyDataSetChanged();
    }

    public void clear() {
        synchronized (lock) {
            items.clear();
        }
        if (notifiable)
            notifyDataSetChanged();
    }

    public int size() {
        return items.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Re-enables notification, ending any batch started by clearing notifiable.
        notifiable = true;
        if (statusController != null) {
            // Acts only when the state changes. For example, the first add to an empty list while
            // loading is true sets loading false and shows the list, and clearing every item sets
            // loading true and shows the empty view.
            if (size() > 0 && statusController.loading) {
                statusController.loading = false;
                statusController.updateVisibility(false);
            } else if (size() == 0 && !statusController.loading) {
                statusController.loading = true;
                statusController.updateVisibility(true);
            }
        }
    }

    public void remove(T object) {
        synchronized (lock) {
            items.remove(object);
        }
        if (notifiable)
            notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size() + ((statusController != null && statusController.hasMore) ? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        // Returns null for the footer position and for any out-of-range position rather than
        // throwing.
        if (position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is an item row and type 1 the footer, matching getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= items.size() ? 1 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int viewType = getItemViewType(position);

        if (viewType < 1) {
            // binderFactory is only ever asked for type 0 here, since only that type reaches this
            // branch.
            T item = getItem(position);
            if (view == null) {
                @SuppressWarnings("unchecked")
                ItemBinder<T> binder = binderFactory.getBinder(viewType);
                view = binder.createView(inflater);
                // Storing the binder in the tag lets a recycled view be refilled by the binder
                // that created it.
                view.setTag(binder);
            }

            ((ItemBinder<T>)view.getTag()).bind(item);

        } else {

            if (moreViewBinder == null)
                moreViewBinder = new LoadMoreView(statusController);

            if (view == null) {
                view = moreViewBinder.createView(inflater);
                view.setTag(moreViewBinder);
            }

            // Binds the shared binder, whose panel references come from the footer view it created
            // most recently; LoadMoreView does not use the item.
            moreViewBinder.bind(null);
        }

        return view;
    }

}
