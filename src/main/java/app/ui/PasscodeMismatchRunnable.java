/*
 * Resets the passcode screen after a failed match: it shows the not-matched message, sets the
 * count to zero and unchecks every dot.
 */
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
        activity.subTitleView.setText(StringRes.passcode_not_matched);
        activity.enteredCount = 0;
        // The next entry is a first entry again, to be confirmed once more.
        activity.confirming = false;
        // Every dot is cleared so the display agrees with the zero count.
        for (ImageView view : activity.dotViews) {
            view.setImageResource(PassCodeActivity.uncheckedIconRes);
        }
    }
}
