/*
 * Contract for building a list row view once and then filling it with an item of type T.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;

public interface ItemBinder<T> {

    View createView(LayoutInflater inflater);
    void bind(T item);
}
