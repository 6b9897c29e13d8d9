/*
 * Maps an inflated layout and its view type to the matching RecyclerView holder.
 */
package app.list;

import android.view.View;

public interface ItemFactory {

    BaseViewHolder getViewHolderFor(View view, int viewType);
}
