/*
 * Runs work off the main thread on one shared single-thread executor, and offers a Handler on the
 * main looper for posting back. execute captures the caller's stack before queueing the task.
 * TracedRunnable then logs any failure of the task through DebugLog, together with that trace.
 */
package app.net;

import app.log.DebugLog;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread that runs the tasks in the order given, so two writes of one setting
 * never land out of order, and one handler for the main thread.
 */
public class BackgroundTask {
    /**
     * One worker thread, so tasks run one at a time in the order they were submitted and never
     * overlap.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Code posted here runs on the main thread, whichever thread posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the background thread. The caller's stack is kept, so a failing task is
     * logged with the place that started it.
     */
    public static void execute(Runnable task) {
        // getStackTrace runs on the calling thread, so the saved trace shows who called execute
        // rather than executor frames.
        executor.execute(new TracedRunnable(task, Thread.currentThread().getStackTrace()));
    }

    /**
     * Whatever the task throws is logged with the caller's trace and does not reach the thread,
     * so the thread lives on for the next task.
     */
    public static class TracedRunnable implements Runnable {
        public final Runnable task;
        public final StackTraceElement[] callerTrace;

        public TracedRunnable(Runnable task, StackTraceElement[] callerTrace) {
            this.task = task;
            this.callerTrace = callerTrace;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable e) {
                StringBuilder trace = new StringBuilder("Started from:\n");
                if (callerTrace != null) {
                    for (StackTraceElement row : callerTrace) {
                        // The capture frames are dropped so the trace starts at the caller.
                        if (!row.getClassName().equals("dalvik.system.VMStack")
                                && !row.getClassName().equals("java.lang.Thread")
                                && !row.getClassName().equals(BackgroundTask.class.getName())) {
                            trace.append("  at ").append(row).append("\n");
                        }
                    }
                }
                // The caller's trace goes along as the message; the task is not retried.
                DebugLog.errorWithMessage(e, "BackgroundTask", trace.toString());
            }
        }
    }
}
