/*
 * Ends the whole process with status 0 when run, instead of finishing a single activity.
 */
package app.ui;

import com.draroza.base.activity.PassCodeActivity;

public class ExitAppRunnable implements Runnable {
    public final PassCodeActivity activity;
    public ExitAppRunnable(PassCodeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        System.exit(0);
    }
}
