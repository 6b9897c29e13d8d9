// Stand-in for androidx.recyclerview.widget.RecyclerView: a vertical ListView whose Adapter makes rows through view holders.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

public class RecyclerView extends ListView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void m0(int position) {
        smoothScrollToPosition(position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> extends BaseAdapter {

        /** Change notification, as the library's observable: b() = notifyDataSetChanged. */
        public final Observable a_5 = new Observable();

        private final Map<View, VH> holders = new HashMap<>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int a() {
            return getItemCount();
        }

        /** f, g, h: the library's view-holder callbacks, which this list does not raise. */
        public void f(VH holder) {
        }

        public void g(VH holder) {
        }

        public void h(VH holder) {
        }

        @Override
        public int getCount() {
            return getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * Ids are the positions here, while the library's default is NO_ID.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        // A recycled row is reused only when it was made for the same view type.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            VH holder = convertView == null ? null : holders.get(convertView);
            if (holder == null || holder.viewType != viewType) {
                holder = onCreateViewHolder(parent, viewType);
                holder.viewType = viewType;
                holders.put(holder.itemView, holder);
            }
            onBindViewHolder(holder, position);
            return holder.itemView;
        }

        public class Observable {
            public void b() {
                notifyDataSetChanged();
            }
        }
    }
}
