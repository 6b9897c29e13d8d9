// Stand-in for androidx.core Pools.SynchronizedPool under its shrunk name: keeps up to maxPoolSize released instances.
package c.i.k;

public class d_2<T> {
    private final Object[] pool;

    private int size;

    public d_2(int maxPoolSize) {
        pool = new Object[maxPoolSize];
    }

    /** acquire: a released instance, or null when there is none */
    @SuppressWarnings("unchecked")
    public synchronized T a() {
        if (size == 0) {
            return null;
        }
        size--;
        T instance = (T) pool[size];
        pool[size] = null;
        return instance;
    }

    /** keeps the instance when there is room; false when the pool is full */
    public synchronized boolean release(T instance) {
        if (size == pool.length) {
            return false;
        }
        pool[size++] = instance;
        return true;
    }
}
