/*
 * Runs work on a shared thread pool in the style of AsyncTask and delivers results on the main
 * thread. execute resets per-run state and submits a BackgroundCall, which calls doInBackground on
 * a worker and posts MSG_POST_RESULT to MAIN_HANDLER. On that message the handler dismisses any
 * progress dialog through progressHelper, calls onPostExecute and marks the job FINISHED.
 * showDialog posts MSG_SHOW_DIALOG so the dialog is built on the main thread and stored in
 * progressDialog, which the progress and status messages then update. ResultJob and RunnableJob
 * fix the type parameters for jobs that take no arguments.
 */
package app.net;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ui.ids.BaseActivity;
import app.ui.dialog.AlertDialogs;
import app.ui.dialog.AlertDialogs.ProgressHolder;
import app.log.DebugLog;
import app.pool.CancelOnClickListener;
import app.pool.DialogDismisser;
import app.pool.StringBuilderPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncJob<Params, Progress, Result> implements JobMarker {
    static final int MSG_POST_RESULT = 1;
    private static final int MSG_SHOW_DIALOG = 3;
    static final int MSG_SET_PROGRESS = 4;
    static final int MSG_SET_STATUS = 5;

    public static final ExecutorService THREAD_POOL = BackgroundTask.executor;


    public DialogDismisser progressHelper;
    public Future<Result> future;
    /**
     * Volatile because the worker thread sets RUNNING and the main thread sets FINISHED; execute
     * resets it to PENDING.
     */
    public volatile AsyncTask.Status status = AsyncTask.Status.PENDING;
    public final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * Stack of the thread that called execute, kept for error logs.
     */
    public StackTraceElement[] stackTrace;

    /**
     * Builds a log footer from the captured caller stack, one frame per line, leaving out frames
     * of dalvik.system.VMStack, java.lang.Thread and AsyncJob itself so the caller's code comes
     * first; returns an empty string when no stack was captured.
     */
    static String formatStackTrace(AsyncJob job) {
        String footer = "";
        if (job.stackTrace != null) {
            StringBuilder tmp = StringBuilderPool.obtainBuilder();
            for (StackTraceElement row: job.stackTrace) {
                if (!row.getClassName().equals("dalvik.system.VMStack")
                        && !row.getClassName().equals("java.lang.Thread")
                        && !row.getClassName().equals(AsyncJob.class.getName())) {
                    tmp.append(row.toString()).append("\n");
                }
            }
            footer = tmp.toString();
            // Cleared before release so the pooled builder goes back empty.
            tmp.setLength(0);
            StringBuilderPool.pool.release(tmp);
        }
        return footer;
    }

    public static final JobHandler MAIN_HANDLER = new JobHandler(Looper.getMainLooper());

    public static class JobHandler extends Handler {
        public JobHandler(Looper looper) {
            super(looper);
        }

        @Override public void handleMessage(Message msg) {
            JobMessage message = (JobMessage) msg.obj;
            switch (msg.what) {
                case MSG_POST_RESULT: {
                    final AsyncJob job = message.job;
                    final Object result = message.data[0];
                    DialogDismisser helper = job.progressHelper;
                    if (helper != null) helper.dismissSafely();
                    // onPostExecute still sees status RUNNING, since FINISHED is set only after it
                    // returns; after a failure the result is null and the cause is in
                    // job.exception.
                    job.onPostExecute(result);
                    job.status = AsyncTask.Status.FINISHED;
                    break;
                }
                case MSG_SHOW_DIALOG: {
                    final AsyncJob job = message.job;
                    DialogDismisser helper = job.progressHelper;
                    // data[0] is showDialog's indeterminate argument and data[1] its determinate
                    // one; a negative amount is passed as 0, so the -1 from runInProgress becomes
                    // 0.
                    Integer amount = (Integer) message.data[0];
                    // helper is non-null here because showDialog assigns progressHelper before
                    // posting this message.
                    helper.dismissSafely();
                    try {
                        Dialog progressDialog = AlertDialogs.progressDialog(helper.activity, null,
                                new CancelOnClickListener(helper, job),
                                amount < 0 ? 0 : amount);
                        progressDialog.show();
                        // The back key can't close the dialog; cancelling goes only through the
                        // listener given to it above.
                        progressDialog.setCancelable(false);
                        helper.dialog = progressDialog;

                    } catch (Exception e) {
                        DebugLog.warnThrowable(e);
                        helper.dialog = null;
                    }

                    Dialog mDialog = helper.dialog;
                    int progress = (Integer) message.data[1];
                    if (mDialog != null) {
                        // A negative progress makes the holder indeterminate; a non-negative one
                        // is replaced by selectedIndex when that is set, e.g. progress 30 with
                        // selectedIndex 2 calls setPercent(2).
                        boolean determinate = progress >= 0;
                        if (determinate && job.selectedIndex >= 0) {
                            progress = job.selectedIndex;
                        }
                        ProgressHolder holder = new ProgressHolder(mDialog, determinate);

                        if (progress >= 0) {
                            holder.setPercent(progress);
                        }
                        job.progressDialog = holder;
                    }
                    break;
                }
                case MSG_SET_PROGRESS:
                    if (message.job.progressDialog != null) {
                        message.job.progressDialog.setPercent((Integer) message.data[0]);
                    }
                    break;
                case MSG_SET_STATUS:
                    if (message.job.progressDialog != null) {
                        String suffix = (String) message.data[0];
                        message.job.progressDialog.percentText.setText(suffix);
                    }
                    break;
            }
        }
    }

    /**
     * Run an action in the background while showing a non-cancelable progress dialog
     */
    public static void runInProgress(Activity activity, final Runnable action) {
        // Showing the dialog before execute works when called on the main thread: the message is
        // handled after this method returns, so execute's reset of progressDialog happens before
        // the handler stores the holder.
        RunnableJob job = new RunnableJob() {
            @Override public Void doInBackground(Void... params) {
                action.run();
                return null;
            }
        };
        job.showDialog(activity, -1, -1);
        job.execute();
    }

    public abstract static class ResultJob<Result> extends AsyncJob<Void, Void, Result> {
        @Override public Result doInBackground(Void... params) {
            return compute();
        }

        public abstract Result compute();

        public ResultJob<Result> execute() {
            // Submits a single null argument, which compute never reads.
            super.execute(new Void[] { null });
            return this;
        }
    }

    public abstract static class RunnableJob extends AsyncJob<Void, Void, Void> {
        public RunnableJob execute() {
            super.execute(new Void[] { null });
            return this;
        }

        /**
         * Nothing to deliver; the handler still dismisses the dialog and sets FINISHED.
         */
        @Override public void onPostExecute(Void result) {}
    }

    /**
     * Set by BackgroundCall when doInBackground throws; cleared by each execute.
     */
    public Exception exception;

    public abstract Result doInBackground(Params... params);

    public abstract void onPostExecute(Result result);

    /**
     * Submit the job to the thread pool
     * @param args passed to {@link #doInBackground}
     */
    public final AsyncJob<Params, Progress, Result> execute(Params... args) {
        // Captured on the calling thread so failures logged on the worker show where the job was
        // started.
        stackTrace = Thread.currentThread().getStackTrace();
        // Resets every per-run field so the same job object can be executed again.
        selectedIndex = -1;
        progressDialog = null;
        cancelled.set(false);
        exception = null;
        status = AsyncTask.Status.PENDING;
        future = null;
        future = THREAD_POOL.submit(new BackgroundCall<>(this, args));
        return this;
    }

    public static class JobMessage<Data> {
        public AsyncJob job;
        public Data[] data;
        public JobMessage(AsyncJob job, Data... data) {
            this.job = job;
            this.data = data;
        }
    }

    // ================= Dialog methods ==================

    public ProgressHolder progressDialog;

    /**
     * When non-negative, replaces the determinate progress shown as the dialog opens; execute
     * resets it to -1.
     */
    public int selectedIndex = -1;

    /**
     * Reuses a BaseActivity's dialogDismisser or creates one for other activities, only when no
     * helper is set yet, then posts the show request to the main thread.
     */
    public AsyncJob showDialog(Activity activity, int indeterminate, int determinate) {
        if (progressHelper == null) {
            if (activity instanceof BaseActivity) {
                progressHelper = ((BaseActivity) activity).dialogDismisser;
            } else {
                progressHelper = new DialogDismisser(activity);
            }
        }
        MAIN_HANDLER.obtainMessage(AsyncJob.MSG_SHOW_DIALOG,
                new JobMessage<>(this, indeterminate, determinate)).sendToTarget();
        return this;
    }
}
