package app.list;

public interface ViewBinderFactory<T> {

    /**
     * Returns the binder that builds views for the given view type.
     */
    ItemBinder<T> getBinder(int viewType);
}
