/*
 * Lets the user type a comment and post it as a form to a remote feedback board. The draft lives
 * in the lastComment preference: it is restored into the EditText in onCreate and saved back in
 * onDestroy, so it survives closing the screen. The send action builds the form with app, version
 * and request identifiers and hands the request to the shared RemoteLogger. The response goes
 * through StringResponseCallback to SendCommentCallback, which was given the progress dialog.
 */
package com.draroza.base.activity;

import app.ui.ids.BaseActivity;
import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.ui.ids.StringRes;
import app.ui.SendCommentCallback;
import app.ui.dialog.AlertDialogs;
import app.log.RemoteLogger;
import app.log.StringResponseCallback;
import app.settings.StringPreference;
import app.theme.ThemeHelper;
import app.util.AppInfo;
import shared.util.AppContext;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SendCommentActivity extends BaseActivity {
    public EditText commentInput;

    public static final StringPreference lastComment = new StringPreference("last_user_entered_comment", "");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.send_comment);

        D().j(true);

        commentInput = findViewById(IdResources.editText);
        commentInput.setText(lastComment.getString());

        ThemeHelper.applyActivityTheme(this, false);
    }

    @Override
    public void onDestroy() {
        // Saved on every destroy, including after a send, so the text is not cleared here.
        lastComment.setString(commentInput.getText().toString());
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value onOptionsItemSelected checks for.
        menu.add(Menu.NONE, 1, 0, StringRes.send).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            String comment = commentInput.getText().toString();
            // Empty input only shows a toast, and no request is made.
            if (AppContext.isEmpty(comment)) {
                AppContext.showToastRes(StringRes.input_value_empty);
            } else {
                c.b.k.g_2 progressDialog = AlertDialogs.progressDialog(context, null, null, 30);
                RemoteLogger logger = RemoteLogger.InstanceHolder.instance;
                SendCommentCallback callback = new SendCommentCallback(this, progressDialog);
                String packageName = AppContext.getContext().getPackageName();
                String appVersion = String.valueOf(AppInfo.getVersionCode());
                String osVersion = String.valueOf(Build.VERSION.SDK_INT);
                // A fresh request id is sent along and also feeds securityKey, which is built from
                // the same four values that go into the form.
                long requestId = logger.newRequestId();
                String securityKey = RemoteLogger.makeSecurityKey(String.valueOf(requestId), packageName, appVersion, osVersion);

                // form posted to the comment board endpoint
                FormBody.Builder form = new FormBody.Builder();
                form.add("appId", packageName);
                form.add("appVersion", appVersion);
                form.add("osVersion", osVersion);
                form.add("tag", "COMMENT");
                form.add("message", "COMMENT");
                form.add("text", comment);
                // environment repeats both versions as one string, e.g. "appVersion:42
                // osVersion:33".
                form.add("environment", "appVersion:" + appVersion + " osVersion:" + osVersion);
                form.add("requestId", String.valueOf(requestId));
                form.add("securityKey", securityKey);
                RequestBody body = form.build();

                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("http://feedback.example/board");
                requestBuilder.method("POST", body);
                // The request is enqueued, not executed, so this returns at once while the
                // progress dialog held by SendCommentCallback stays open.
                logger.enqueue(requestBuilder.build(), new StringResponseCallback(logger, callback));
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
