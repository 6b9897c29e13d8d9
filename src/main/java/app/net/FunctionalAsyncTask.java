/*
 * Wraps a Kotlin lambda in an AsyncTask: the lambda runs in doInBackground, any throwable is
 * logged and kept in error, and onPostExecute on the main thread sends the outcome to onSuccess or
 * onError before calling onComplete. The callbacks are public fields to set before execution, and
 * executeOnThreadPool runs the task on BackgroundTask's shared executor.
 */
package app.net;

import android.os.AsyncTask;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FunctionalAsyncTask<T> extends AsyncTask<Void, Void, T> {
    public final Function0<? extends T> background;
    /**
     * Created with the task, so its stack shows where the task was built; it is attached to
     * warnings and to the unhandled-error exception.
     */
    public final RuntimeException callerTrace = new RuntimeException("<<<< This is caller stacktrace >>>>");

    public Throwable error;

    public Function1<? super T, Unit> onSuccess;
    public Function1<? super Throwable, Unit> onError;
    public Function1<? super T, Unit> onComplete;

    public FunctionalAsyncTask(Function0<? extends T> onBackground) {
        background = onBackground;
    }

    @Override protected T doInBackground(Void[] params) {
        try {
            return background.invoke();
        } catch (Throwable e) {
            Log.w("AsyncTasks", Log.getStackTraceString(e), callerTrace);
            error = e;
            return null;
        }
    }

    /**
     * Cancellation skips onSuccess and onError and reports completion with null.
     */
    @Override public void onCancelled() {
        if (onComplete != null) {
            onComplete.invoke(null);
        }
    }

    @Override public void onPostExecute(T result) {
        if (error != null) {
            // The error counts as handled if onError returned a value or onComplete is set
            Object handled;
            Function1<? super Throwable, Unit> handler = this.onError;
            // A Kotlin handler returning Unit gives a non-null value, so setting onError is
            // enough; with neither onError nor onComplete set, the error is thrown on the main
            // thread.
            if (handler == null || (handled = handler.invoke(error)) == null) {
                handled = onComplete;
            }
            if (handled == null) {
                throw new RuntimeException("AsyncTasks#onError or onComplete not implemented", callerTrace);
            }
        } else if (onSuccess != null) {
            onSuccess.invoke(result);
        }

        // Runs after a success or a handled error, with a null result after a failure.
        if (onComplete != null) {
            onComplete.invoke(result);
        }
    }

    public final AsyncTask<Void, Void, T> executeOnThreadPool() {
        return super.executeOnExecutor(BackgroundTask.executor, new Void[0]);
    }
}
