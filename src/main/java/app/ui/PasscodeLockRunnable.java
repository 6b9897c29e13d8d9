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
        // Turns input back on and clears every dot. inputIndex is not touched here.
        activity.inputEnabled = true;
        ImageView[] views = activity.dotViews;
        for (ImageView view : views) {
            view.setImageResource(PassCodeActivity.EMPTY_DOT_RES);
        }
    }
}
