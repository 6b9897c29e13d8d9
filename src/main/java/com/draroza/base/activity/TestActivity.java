/*
 * Debug screen whose layout is test_main, where each item routes through linkOpener.onAction,
 * which picks a test by preference key. Most tests end by showing message as a toast. The version,
 * promotion and fall-through branches return early and show no toast from here. Unknown keys go to
 * WebLinkOpener's own onAction.
 */
package com.draroza.base.activity;

import app.ui.ids.LayoutRes;
import app.ui.CrashRunnable;
import app.ui.LayoutActivity;
import app.ui.TestCallback;
import app.ui.dialog.AlertDialogs;
import app.log.LogLevel;
import app.log.LoggedError;
import app.log.RemoteLogger;
import app.model.VersionData;
import app.settings.Preference;
import app.net.BackgroundTask;
import app.net.MainThreadCallback;
import app.util.PromotionApi;
import app.widget.WebLinkOpener;
import shared.util.AppContext;

import android.content.Context;
import android.os.Bundle;

import com.draroza.base.view.CommonSettingsView;

public class TestActivity extends LayoutActivity {
    public final WebLinkOpener linkOpener = new WebLinkOpener(this) {
        @Override
        public void onAction(String key, Preference preference, CommonSettingsView pref, String link) {
            String message = null;

            if ("test_logging".equals(key)) {
                // The crash runnable goes through BackgroundTask, so it runs outside this click
                // handler.
                BackgroundTask.execute(CrashRunnable.INSTANCE);
                message = "Plz confirm feedback dashboard";

            } else if ("test_version".equals(key)) {
                // The result or the error is shown as a dialog from the main-thread callback.
                RemoteLogger.InstanceHolder.instance.fetchRemoteVersion(new MainThreadCallback<VersionData>() {
                    @Override
                    public void handleSuccess(VersionData result) {
                        AlertDialogs.messageDialogFromText(TestActivity.this.context, result.toString());
                    }

                    @Override
                    public void handleError(Exception e) {
                        AlertDialogs.messageDialogFromText(TestActivity.this.context, "checkVersion failed\n" + e.toString());
                    }
                });

                return;

            } else if ("test_crash".equals(key)) {
                // Thrown inside the click handler, so it propagates out of onAction.
                throw new LoggedError("test", new RuntimeException("crash"));
            } else if ("test_debug_utils".equals(key)) {
                new RuntimeException("assert2");
                message = "all ok";
            } else if ("test_promotion".equals(key)) {
                runPromotion(TestActivity.this);
                return;

            } else if ("test_can_send_warn".equals(key)) {
                // This branch shows two toasts: the debug check at once, then the warning check at
                // the end.
                AppContext.showToast("debug: " + RemoteLogger.InstanceHolder.instance.isLoggable(LogLevel.Debug), false);
                message = "warning: " + RemoteLogger.InstanceHolder.instance.isLoggable(LogLevel.Warning);

            } else if ("test_can_send_error".equals(key)) {
                message = "error: " + RemoteLogger.InstanceHolder.instance.isLoggable(LogLevel.Error);

            } else if ("test_can_send_fatal".equals(key)) {
                message = "fatal: " + RemoteLogger.InstanceHolder.instance.isLoggable(LogLevel.Fatal);

            } else {
                super.onAction(key, preference, pref, link);
                return;
            }

            AppContext.showToast(message, false);
        }
    };

    /**
     * Both helpers return the same context field.
     */
    public static Context getActivityContext(TestActivity activity) {
        return activity.context;
    }

    public static Context getDialogContext(TestActivity activity) {
        return activity.context;
    }

    public static void runPromotion(TestActivity activity) {
        PromotionApi.fetch("a", new TestCallback(activity));
    }

    @Override
    public WebLinkOpener getLinkOpener() {
        return linkOpener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is in place when LayoutActivity's onCreate runs.
        layoutResId = LayoutRes.test_main;
        super.onCreate(savedInstanceState);
        D().j(true);
    }
}
