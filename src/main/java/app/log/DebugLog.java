/*
 * Debug reporting for the app. The static check and log helpers build a text of summary, detail
 * and stack trace, then send it to RemoteLogger at Warning or Error level; any tag containing
 * _NO_SERVER_LOGGING is dropped. A main-thread handler turns posted messages, a code in what and
 * text in obj, into dialogs, toasts and notifications. showDebugNotification wraps a message in a
 * device and version report that opens in a viewer activity.
 */
package app.log;

import app.ui.ids.ActivityTracker;
import app.DrawableRes;
import app.pool.StringBuilderPool;
import app.util.Device;
import app.util.NotificationBuilder;
import shared.util.AppContext;

import c.i.d.h_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.draroza.base.activity.TestViewerActivity;

import java.text.DateFormat;
import java.util.Date;

/**
 * Debug 용 Class.
 */

public abstract class DebugLog {
    /**
     * Bound to the main looper, so the UI work below runs on the main thread whichever thread
     * posts the message.
     */
    public static final Handler handler;

    static {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A dialog needs the current activity; when there is none, a toast on the
                // application context is shown instead.
                final Activity activity = ActivityTracker.currentActivity;
                final String message = (String) msg.obj;
                final Application appcontext = AppContext.getContext();
                // Codes 3 and 5 show "Debug!", 0 "Exception!", 1 "Assert failed!", 2 "Not
                // Reached!", each with a notification. Code 4 shows only a toast, and any other
                // code shows nothing.
                switch (msg.what) {
                    case 5:
                    case 3:
                        if (activity != null) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("Debug!")
                                    .setMessage(message)
                                    .setCancelable(true)
                                    .show();
                        } else if (appcontext != null) {
                            Toast.makeText(appcontext, message, Toast.LENGTH_LONG).show();
                        }
                        if (appcontext != null) {
                            showDebugNotification(appcontext, message);
                        }
                        break;

                    case 0:
                    case 1:
                        if (activity != null) {
                            new AlertDialog.Builder(activity)
                                    .setTitle(msg.what == 0 ? "Exception!" : "Assert failed!")
                                    .setMessage(message)
                                    .setCancelable(true)
                                    .show();
                        } else if (appcontext != null) {
                            Toast.makeText(appcontext, message, Toast.LENGTH_LONG).show();
                        }
                        if (appcontext != null) {
                            showDebugNotification(appcontext, message);
                        }
                        break;

                    case 2:
                        if (activity != null) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("Not Reached!")
                                    .setMessage(message)
                                    .setCancelable(true)
                                    .show();
                        } else if (appcontext != null) {
                            Toast.makeText(appcontext, message, Toast.LENGTH_LONG).show();
                        }
                        if (appcontext != null) {
                            showDebugNotification(appcontext, message);
                        }
                        break;

                    case 4:
                        if (appcontext != null) {
                            Toast.makeText(appcontext, message, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Builds the report text as date, then manufacturer/model, then package [versionName]
     * (versionCode), a blank line and the message. A tap on the notification opens that report in
     * TestViewerActivity.
     */
    public static void showDebugNotification(Context context, String message) {
        StringBuilder buf = new StringBuilder();
        final Date date = new Date(System.currentTimeMillis());
        buf.append(DateFormat.getDateTimeInstance().format(date)).append("\n");
        buf.append(Build.MANUFACTURER).append("/").append(Build.MODEL).append("\n");
        try {
            buf.append(context.getPackageName());
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            buf.append(" [").append(packageInfo.versionName).append("] (").append(packageInfo.versionCode).append(")\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        buf.append("\n").append(message).toString();

        Intent i = TestViewerActivity.createIntent(context, "DebugUtils", buf.toString());
        // The activity is started from a non-activity context through the notification, which
        // needs a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the message hash, as the notification id is, so each notification
        // keeps its own report and FLAG_UPDATE_CURRENT refreshes only the same message's intent.
        PendingIntent pi = PendingIntent.getActivity(context, message.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = "DebugUtils: " + Device.getLabel();
        final h_2 ncb = new NotificationBuilder(context);
        ncb.g(title);
        ncb.d(title);
        ncb.c(message);
        ncb.u.icon = DrawableRes.ic_launcher;
        ncb.g = pi;
        ncb.e(Notification.FLAG_AUTO_CANCEL, true);
        Notification n = ncb.a();
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the message hash, so repeating a message replaces its earlier notification,
        // and different messages with the same hash also share one slot.
        nm.notify(message.hashCode(), n);
    }

    /**
     * Every entry point below checks Warning loggability, even the error variants. The first
     * argument to writeLog picks the level: 1 means Error, anything else means Warning.
     */
    public static void warnWithThrowable(Throwable e, String tag, String debugMsg) {
        if (RemoteLogger.InstanceHolder.instance.isLoggable(LogLevel.Warning)) {
            writeLog(0, tag, e.toString(), debugMsg, e);
        }
    }

    /**
     * Sends the throwable's toString as the summary and the message as detail, at Error level.
     */
    public static void errorWithMessage(Throwable e, String tag, String message) {
        if (RemoteLogger.InstanceHolder.instance.isLoggable(LogLevel.Warning)) {
            writeLog(1, tag, e.toString(), message, e);
        }
    }

    public static void errorWithThrowable(Throwable e, String tag) {
        if (RemoteLogger.InstanceHolder.instance.isLoggable(LogLevel.Warning)) {
            writeLog(1, tag, e.toString(), null, e);
        }
    }

    /**
     * With no throwable, writeLog captures the current thread's stack instead.
     */
    public static void warn(String tag, String message) {
        if (RemoteLogger.InstanceHolder.instance.isLoggable(LogLevel.Warning)) {
            writeLog(2, tag, null, message, null);
        }
    }

    /**
     * The helpers below only log (as Warning) and never throw, so a failed check does not stop the
     * caller.
     */
    public static void warnThrowable(Throwable e) {
        // RecordDao routes its caught query exceptions through here.
        warnWithThrowable(e, null, null);
    }

    public static void warnUnreached() {
        warn(null, "Not reached");
    }

    public static void warnFormat(String format, Object... args) {
        warn(null, String.format(format, args));
    }

    public static void checkArgument(Object argument) {
        if (argument == null) {
            warn(null, "Illegal argument: null");
        }
    }

    public static void assertNotNull(Object value) {
        if (value == null) {
            warn(null, "Assert failed: null");
        }
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            warn(null, "Assert failed");
        }
    }

    /**
     * Formatting happens only when the check fails, though the varargs array is still built on
     * every call.
     */
    public static void assertTrueFormat(boolean condition, String format, Object... args) {
        if (!condition) {
            warn(null, "Assert failed: " + String.format(format, args));
        }
    }

    /**
     * Example: summary "java.io.IOException: x" with debugMsg "load" builds "java.io.IOException:
     * x\nload\n\n" followed by the trace lines.
     */
    public static void writeLog(int what, String tag, String summary, String debugMsg, Throwable e) {
        // Checked first, so a tag containing this marker sends nothing and skips building the
        // text.
        if (tag != null && tag.contains("_NO_SERVER_LOGGING")) {
            return;
        }
        StringBuilder buf = StringBuilderPool.obtainBuilder();
        if (summary != null && summary.length() > 0) {
            buf.append(summary).append("\n");
        }
        if (debugMsg != null && debugMsg.length() > 0) {
            buf.append(debugMsg).append("\n\n");
        }
        if (e != null) {
            buf.append(Log.getStackTraceString(e)).append("\n");
        } else {
            // Frames from getStackTrace itself and from any class whose frame text contains this
            // package's name are dropped, so the trace starts at the caller outside the logging
            // code.
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : stack) {
                final String line = element.toString();
                if (line.contains("VMStack.getThreadStackTrace") || line.contains("java.lang.Thread.getStackTrace")
                        || line.contains(DebugLog.class.getPackage().getName())) {
                    continue;
                }
                buf.append("  at ").append(line).append("\n");
            }
        }
        String stacktrace = buf.toString();
        // The builder is cleared and returned to the pool only after its text has been copied out.
        buf.setLength(0);
        StringBuilderPool.builders.release(buf);
        // Code 1, from the error methods above, is sent as Error; any other what is sent as
        // Warning.
        LogLevel level = what == 1 ? LogLevel.Error : LogLevel.Warning;
        // A null tag is sent as "NoTag" and a null summary as "", and the assembled text goes as
        // the stack-trace body.
        RemoteLogger.InstanceHolder.instance.logRemote(level.level, tag == null ? "NoTag" : tag, summary == null ? "" : summary, stacktrace, null);
    }
}
