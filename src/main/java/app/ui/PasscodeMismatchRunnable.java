package app.ui;

import android.widget.ImageView;

import app.ui.ids.StringRes;

import com.draroza.base.activity.PassCodeActivity;

public class PasscodeMismatchRunnable implements Runnable {
    public final PassCodeActivity activity;
    public PasscodeMismatchRunnable(PassCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageView.setText(StringRes.passcode_not_matched);
        // The entry restarts from the first digit.
        activity.inputIndex = 0;
        // Input stays disabled after a mismatch until PasscodeLockRunnable turns it back on.
        activity.inputEnabled = false;
        ImageView[] views = activity.dotViews;
        for (ImageView view : views) {
            view.setImageResource(PassCodeActivity.EMPTY_DOT_RES);
        }
    }
}
