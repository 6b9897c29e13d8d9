/*
 * Shows the outcome of a test request in a message dialog. On success it shows the response text
 * and whether PromotionApi accepts the remove-ads promotion key; on error it shows the exception
 * message.
 */
package app.ui;

import app.ui.dialog.AlertDialogs;
import app.net.MainThreadCallback;
import app.util.PromotionApi;

import com.draroza.base.activity.TestActivity;

public class TestCallback extends MainThreadCallback {
    public final TestActivity activity;
    public TestCallback(TestActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void handleSuccess(Object result) {
        // The result must be a String, or this cast throws.
        String response = (String) result;
        AlertDialogs.messageDialogFromText(TestActivity.getActivityContext(activity), response + "\nhasPromotionKey=" + PromotionApi.isValidResponse(PromotionApi.REMOVE_ADS_PROMOTION.getKey()));
    }

    @Override
    public void handleError(Exception e) {
        AlertDialogs.messageDialogFromText(TestActivity.getDialogContext(activity), e.getMessage());
    }
}
