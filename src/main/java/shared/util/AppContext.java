/*
 * Reaches the Application through DatabaseProvider.instance, and every helper here builds on that
 * context. Toasts are always shown on the main thread. The update and rating prompts store their
 * dialog in a BaseActivity's dialogDismisser and record the user's answer in AppSettings, which
 * later calls read to decide whether to show a prompt again.
 */
package shared.util;

import app.log.DebugLog;
import app.model.FinishActivityListener;
import app.model.FinishAndExitListener;
import app.model.DisableRatingListener;
import app.model.RemindLaterExitListener;
import app.model.RemindLaterListener;
import app.net.BackgroundTask;
import app.settings.AppSettings;
import app.ui.ids.BaseActivity;
import app.ui.ids.DatabaseProvider;
import app.util.AppInfo;
import app.util.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.draroza.calculator.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * App-wide helpers: the application context, toasts, sizes, theme unzipping and the start-up
 * prompts (update and rating).
 */
public final class AppContext {
    /**
     * Days the rate prompt stays away after "Later".
     */
    public static final int RATE_POSTPONE_DAYS = 7;

    /**
     * Every helper in this class depends on DatabaseProvider.instance being set before its first
     * use.
     */
    public static Application getContext() {
        return DatabaseProvider.instance;
    }

    /**
     * getAppContext and getApplication return the same object as getContext.
     */
    public static Application getAppContext() {
        return getContext();
    }

    public static Application getApplication() {
        return getContext();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNonEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Shows the text as a toast; from a background thread it is handed to the main thread.
     */
    public static void showToast(final String text, final boolean longDuration) {
        // A thread with no looper has a null myLooper, so it also takes the posting path. The
        // posted call runs on the main thread, where this check passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            BackgroundTask.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(text, longDuration);
                }
            });
            return;
        }
        // The application context is used, so the toast does not depend on any activity staying
        // alive.
        Toast.makeText(getContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(int resId) {
        showToast(getContext().getString(resId), false);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel. At density
        // 2.625, 10dp is 26.25 and becomes 26.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Extracts every file of the zip stream into dir, keeping sub-folders, and closes the stream.
     * Returns true when every entry was written.
     */
    public static boolean unzip(InputStream in, String dir) {
        // Closing the ZipInputStream in the finally block also closes the BufferedInputStream and
        // the caller's stream.
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in));
        try {
            File root = new File(dir);
            // The result of mkdirs is not checked. A directory that cannot be made surfaces later
            // as an IOException when a file in it is opened.
            root.mkdirs();
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Some zips list files without their directory entries, so each file's parent
                // folder is created here.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    // read returns -1 at the end of the current entry, and getNextEntry then moves
                    // on to the next one.
                    while ((count = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
            // A zip with no entries also returns true.
            return true;
        } catch (IOException e) {
            // Files written before the failure stay on disk.
            DebugLog.warnThrowable(e);
            return false;
        } finally {
            try {
                zip.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Shows the update dialog that cannot be dismissed when this build is older than the minimum
     * version the server asks for: update (leave and open the store) or exit. Returns true when
     * shown.
     */
    public static boolean checkRequiredUpdate(BaseActivity activity) {
        // For example, versionCode 40 against minVersion 42 shows the dialog, and 42 or more skips
        // it.
        if (AppInfo.getVersionCode() >= AppSettings.minVersion.getInt()) {
            return false;
        }
        // Any tracked dialog is closed first, so the activity tracks one dialog at a time.
        activity.dialogDismisser.dismissSafely();
        activity.dialogDismisser.dialog = new AlertDialog.Builder(activity.context)
                .setMessage(AppSettings.newVersionDescription.getString())
                .setCancelable(false)
                .setPositiveButton(R.string.update, new FinishAndExitListener(activity))
                .setNegativeButton(R.string.exit, new FinishActivityListener(activity))
                .show();
        return true;
    }

    /**
     * Shows the update reminder while alerts are on, this build is older than the recommended
     * version and the reminder interval has passed since the last answer: update, later or never.
     * Returns true when shown.
     */
    public static boolean checkRecommendedUpdate(BaseActivity activity) {
        // All three tests must fail for the dialog to appear. With a 3-day interval, the limit is
        // 259,200,000 ms, so a last showing 2 days ago returns false. The int is promoted to long
        // before multiplying, so the product cannot overflow.
        if (!AppSettings.showNewVersionAlert.getBoolean()
                || AppInfo.getVersionCode() >= AppSettings.recommendMinVersion.getInt()
                || System.currentTimeMillis() - AppSettings.lastRecommendShowingTime.getLong()
                        < AppSettings.recommendIntervalDay.getInt() * DateUtils.DAY_IN_MILLIS) {
            return false;
        }
        activity.dialogDismisser.dismissSafely();
        activity.dialogDismisser.dialog = new AlertDialog.Builder(activity.context)
                .setMessage(AppSettings.newVersionDescription.getString())
                .setPositiveButton(R.string.update, new RemindLaterExitListener(activity))
                .setNeutralButton(R.string.later, new RemindLaterListener())
                .setNegativeButton(R.string.never, new DisableRatingListener())
                .show();
        return true;
    }

    /**
     * The server could not be asked: the launch goes on quietly and the check runs again on the
     * next launch (the rate prompt is only considered on launches that skip the check).
     */
    public static void onVersionCheckFailed(BaseActivity activity) {
        Log.i("AppContext", "version check failed in " + activity.getLocalClassName());
    }

    /**
     * True once the user chose rate or never.
     */
    public static boolean hasRated(Activity activity) {
        return AppSettings.hasRated.getBoolean();
    }

    /**
     * True within RATE_POSTPONE_DAYS after the user chose later.
     */
    public static boolean isRatePostponed(Activity activity) {
        // Seven days is 604,800,000 ms, so a "later" answer from 3 days ago still counts as
        // postponed.
        return System.currentTimeMillis() - AppSettings.ratePostponedTime.getLong() < RATE_POSTPONE_DAYS * DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Asks for a rating: rate (open the store page), later, or never.
     */
    public static void showRatePrompt(final Activity activity) {
        // Each button writes its answer to AppSettings. Closing the dialog without a button writes
        // nothing, so the prompt can come back.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.hasRated.setBoolean(true);
                        AppUtils.openUpdatePage(activity);
                    }
                })
                .setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.ratePostponedTime.setLong(System.currentTimeMillis());
                    }
                })
                .setNegativeButton(R.string.never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.hasRated.setBoolean(true);
                    }
                })
                .show();
        // A plain Activity keeps no reference to the dialog. A BaseActivity records it in
        // dialogDismisser, as the update prompts do.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dialogDismisser.dialog = dialog;
        }
    }
}
