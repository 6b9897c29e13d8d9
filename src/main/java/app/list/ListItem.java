/*
 * Items in the RecyclerView list report the view type used to choose and inflate their row.
 */
package app.list;

public interface ListItem {

    int getViewType();
}
