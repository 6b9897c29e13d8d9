/*
 * Handles the result of sending a comment. On success it clears the input, shows a thank-you
 * toast, dismisses the progress dialog and finishes the screen. On error it only shows a network
 * toast and dismisses the dialog, so the screen stays open with the text kept for another try.
 */
package app.ui;

import android.app.Dialog;

import app.ui.ids.StringRes;
import app.net.MainThreadCallback;
import shared.util.AppContext;

import com.draroza.base.activity.SendCommentActivity;

public class SendCommentCallback extends MainThreadCallback {
    public final SendCommentActivity activity;
    public final Dialog progressDialog;

    public SendCommentCallback(SendCommentActivity activity, Dialog progressDialog) {
        super();
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleSuccess(Object result) {
        activity.commentInput.setText("");
        AppContext.showToastRes(StringRes.thank_you);
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }
        activity.finish();
    }

    @Override
    public void handleError(Exception e) {
        AppContext.showToastRes(StringRes.error_network);
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
