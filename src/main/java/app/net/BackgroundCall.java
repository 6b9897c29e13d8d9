/*
 * Runs one AsyncJob on a worker thread for the executor and posts MSG_POST_RESULT to the main
 * handler, carrying the result on success or null on failure.
 */
package app.net;

import android.os.AsyncTask;

import app.log.DebugLog;

import java.util.concurrent.Callable;

public class BackgroundCall<Params, Progress, Result> implements Callable<Result> {
    public final AsyncJob<Params, Progress, Result> job;
    public final Params[] args;

    public BackgroundCall(AsyncJob<Params, Progress, Result> job, Params[] args) {
        this.job = job;
        this.args = args;
    }

    @Override public Result call() {
        job.status = AsyncTask.Status.RUNNING;

        Result result;
        try {
            result = job.doInBackground(args);

            AsyncJob.MAIN_HANDLER.obtainMessage(
                    AsyncJob.MSG_POST_RESULT,
                    new AsyncJob.JobMessage<>(job, result)).sendToTarget();
        } catch (Throwable t) {
            result = null;
            try {
                // Logs with the stack captured in execute, since the worker's own stack doesn't
                // show who started the job.
                DebugLog.errorWithMessage(t, "AsyncTaskEx", AsyncJob.formatStackTrace(job));

                // The finally block posts the null result in every branch; Errors other than
                // OutOfMemoryError are then rethrown and surface through the Future, while
                // out-of-memory and non-Exception throwables are wrapped in RuntimeException for
                // job.exception.
                if (t instanceof OutOfMemoryError) {
                    // Try to reclaim memory before wrapping the error
                    System.runFinalization();
                    System.gc();
                    job.exception = new RuntimeException(t);
                } else if (t instanceof Error) {
                    throw t;
                } else if (t instanceof Exception) {
                    job.exception = (Exception) t;
                } else {
                    job.exception = new RuntimeException(t);
                }
            } finally {
                AsyncJob.MAIN_HANDLER.obtainMessage(
                        AsyncJob.MSG_POST_RESULT,
                        new AsyncJob.JobMessage<>(job, (Result) null)).sendToTarget();
            }
        }
        // Goes to the Future from submit; null when doInBackground failed.
        return result;
    }
}
