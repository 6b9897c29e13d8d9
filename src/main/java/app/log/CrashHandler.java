/*
 * Installs a process-wide uncaught-exception handler. It always writes the crash to logcat. When
 * enabled, it builds a report of time, device, app version, build time, OS version and locale,
 * followed by the stack trace, and sends it to RemoteLogger if Fatal is loggable. It waits up to
 * 30 seconds for that send and then always passes the exception on to the handler that was
 * installed before.
 */
package app.log;

import app.util.Device;
import shared.util.AppContext;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrashHandler {
    /**
     * Set by install and called unconditionally at the end of the handler, so install must run
     * before any crash reaches uncaughtHandler.
     */
    public static Thread.UncaughtExceptionHandler previousHandler;
    /**
     * When false, a crash is only written to logcat and then delegated.
     */
    public static boolean enabled = true;

    public static Class<? extends Activity> activity;

    /**
     * Call once: a second call would store this class's own handler as the previous one.
     */
    public static void install(Class<? extends Activity> activity) {
        CrashHandler.activity = activity;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
    }

    public static Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, final Throwable e) {
            final LogLevel level = LogLevel.Fatal;
            // This logcat line is written whether or not reporting is enabled.
            Log.e("Crash", "", e);
            if (enabled) {
                Context context = AppContext.getContext();
                StringBuilder msgBuilder = new StringBuilder();
                final Date date = new Date(System.currentTimeMillis());
                msgBuilder.append(DateFormat.getDateTimeInstance().format(date)).append("\n");
                msgBuilder.append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(
                        " ").append(Build.DISPLAY).append("\n");
                // If the package lookup fails, the version, build time, OS and locale lines are
                // all skipped, and the package name stays without a trailing newline.
                try {
                    msgBuilder.append("App: ").append(context.getPackageName());
                    final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    msgBuilder.append(" ").append(packageInfo.versionName).append(" (").append(packageInfo.versionCode).append(")\n");

                    msgBuilder.append("Build datetime:").append(Device.getBuildTime()).append("\n");
                    msgBuilder.append("OS Version:").append(Build.VERSION.SDK_INT).append("\n");
                    msgBuilder.append("OS Locale: ").append(Locale.getDefault().toString())
                            .append("\n");
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
                // The device and app lines go out ahead of the stack trace.
                final String stacktrace = msgBuilder.append("\n").append(Log.getStackTraceString(e)).toString();

                // The short summary is e.toString(), and the full report including device lines
                // travels as the stack-trace body.
                if (RemoteLogger.InstanceHolder.instance.isLoggable(level)) {
                    String tag = "CRASH";
                    final RemoteLogger instance = RemoteLogger.InstanceHolder.instance;
                    final int levelValue = level.level;
                    final String message = e.toString();
                    final AtomicBoolean isSuccess = new AtomicBoolean(false);
                    final CountDownLatch latch = new CountDownLatch(1);
                    instance.enqueue(instance.buildLogRequest(levelValue, tag, message, stacktrace),
                            new LatchCallback(instance, latch, isSuccess));
                    try {
                        // Blocks the crashing thread for at most 30 seconds so the request can
                        // finish before the previous handler ends the process; an interrupt just
                        // ends the wait early.
                        latch.await(30, TimeUnit.SECONDS);
                    } catch (Exception e1) {
                    }
                    isSuccess.get();
                }
            }
            // Runs on every path, whether reporting was disabled, not loggable, or timed out.
            previousHandler.uncaughtException(thread, e);
        }
    };
}
