/*
 * Checks an entered passcode against the stored one, then either finishes the passcode screen or
 * resets it for another try.
 */
package app.ui;

import android.widget.ImageView;

import app.ui.ids.StringRes;
import app.settings.AppSettings;
import shared.util.AppContext;

import com.draroza.base.activity.PassCodeActivity;

public class PasscodeCheckRunnable implements Runnable {
    public final PassCodeActivity activity;
    public final String passcode;
    public PasscodeCheckRunnable(PassCodeActivity activity, String passcode) {
        this.activity = activity;
        this.passcode = passcode;
    }

    @Override
    public void run() {
        if (passcode.equals(AppSettings.userPasscode.get())) {
            // In Unlock mode a correct entry also resets the enabled flag and clears the stored
            // passcode before the screen closes.
            if (activity.mode == PassCodeMode.Unlock) {
                AppSettings.enabledPasscode.set(AppContext.isNonEmpty(""));
                AppSettings.userPasscode.set("");
            }
            activity.finish();
        } else {
            // After a wrong entry, confirming is not changed here, so another attempt can start
            // at once.
            activity.subTitleView.setText(StringRes.passcode_invalid_passcode);
            // Resetting the count and every dot lets the user enter the passcode again from the
            // first digit.
            activity.enteredCount = 0;
            for (ImageView view : activity.dotViews) {
                view.setImageResource(PassCodeActivity.uncheckedIconRes);
            }
        }
    }
}
