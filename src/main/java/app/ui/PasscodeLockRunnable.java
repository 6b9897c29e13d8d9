package app.ui;

import android.widget.ImageView;

import com.draroza.base.activity.PassCodeActivity;

public class PasscodeLockRunnable implements Runnable {
    public final PassCodeActivity activity;
    public PasscodeLockRunnable(PassCodeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Switches to the confirm entry and clears every dot. enteredCount is not touched here.
        activity.confirming = true;
        for (ImageView view : activity.dotViews) {
            view.setImageResource(PassCodeActivity.uncheckedIconRes);
        }
    }
}
