/*
 * Handles the result of a crash report upload, and both outcomes close the report screen. Each
 * path dismisses the progress dialog, finishes the activity and shows a toast. When
 * CrashHandler.activity holds a class, each path then starts that class. The two paths differ only
 * in the toast text and in the static context getter used to build the Intent.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;

import app.ui.ids.StringRes;
import app.log.CrashHandler;
import app.net.MainThreadCallback;
import shared.util.AppContext;

import com.draroza.base.activity.CrashReportActivity;

public class CrashReportCallback extends MainThreadCallback {
    public final CrashReportActivity activity;
    public final Dialog progressDialog;

    public CrashReportCallback(CrashReportActivity activity, Dialog progressDialog) {
        super();
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleSuccess(Object result) {
        // A failure to dismiss is swallowed, so the activity still finishes and the app is still
        // reopened.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
        activity.finish();
        // display toast and open app
        AppContext.showToastRes(StringRes.thank_you);

        Class cls = CrashHandler.activity;
        if (cls != null) {
            // open app
            activity.startActivity(new Intent(CrashReportActivity.getActivityContext(activity), cls));
        }
    }

    @Override
    public void handleError(Exception e) {
        try {
            progressDialog.dismiss();
        } catch (Exception ex) {
        }
        activity.finish();
        AppContext.showToastRes(StringRes.error_network);
        Class cls = CrashHandler.activity;
        if (cls != null) {
            // open app
            activity.startActivity(new Intent(CrashReportActivity.getReportContext(activity), cls));
        }
    }
}
