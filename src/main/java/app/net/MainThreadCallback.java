/*
 * Adapts ResultCallback so handleSuccess and handleError run on the main thread: calls made on the
 * main looper are handled at once, and calls from other threads are posted to
 * BackgroundTask.mainHandler and run later.
 */
package app.net;

import android.os.Looper;

public abstract class MainThreadCallback<T> implements ResultCallback<T> {
    public abstract void handleSuccess(T result);

    public abstract void handleError(Exception e);

    @Override public void onSuccess(final T result) {
        // Comparing loopers avoids a post, so a caller on the main thread has handleSuccess run
        // before onSuccess returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleSuccess(result);
        } else {
            BackgroundTask.mainHandler.post(new Runnable() {
                @Override public void run() {
                    handleSuccess(result);
                }
            });
        }
    }

    @Override public void onError(final Exception e) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleError(e);
        } else {
            BackgroundTask.mainHandler.post(new Runnable() {
                @Override public void run() {
                    handleError(e);
                }
            });
        }
    }
}
