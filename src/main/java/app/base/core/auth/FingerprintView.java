/*
 * Builds a vertical lock icon and status line, and ties a fingerprint scan to the view's window
 * lifetime. onAttachedToWindow starts the scan with a fresh CancellationSignal, and
 * onDetachedFromWindow cancels it. Between those two calls, the callback writes each failure, help
 * or error message into statusView. Success is handed to the listener set through
 * setOnAuthenticated. The listener may be set or replaced at any time before a print is read,
 * because the callback reads the field only at the moment of success.
 */
package app.base.core.auth;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroza.calculator.R;

/**
 * Listens for a fingerprint while it is attached to a window and calls onAuthenticated once a
 * print is recognized. It stays hidden on a device without fingerprint hardware or enrolled prints.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintView extends LinearLayout {
    /**
     * Read only at the moment of success; null means a recognized print changes nothing on screen.
     */
    public e.c.a.a_2<e.a_2> onAuthenticated;
    public final ImageView imageView;
    public final TextView statusView;
    /**
     * Non-null only while a scan started by onAttachedToWindow is running; onDetachedFromWindow
     * uses it to stop that scan.
     */
    public CancellationSignal cancellationSignal;

    public FingerprintView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setImageResource(android.R.drawable.ic_lock_idle_lock);
        addView(imageView);
        statusView = new TextView(context);
        statusView.setGravity(Gravity.CENTER);
        statusView.setText(R.string.fingerprint_touch_sensor);
        addView(statusView);
    }

    public void setOnAuthenticated(e.c.a.a_2<e.a_2> onAuthenticated) {
        this.onAuthenticated = onAuthenticated;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FingerprintManager manager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        // The view is hidden whenever any of the three checks fails, and no scan is started.
        // Attaching again repeats the checks, so prints enrolled in the meantime are picked up.
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            setVisibility(GONE);
            return;
        }
        cancellationSignal = new CancellationSignal();
        // No crypto object and flags 0 are passed. The null handler makes the framework deliver
        // the callbacks on the main looper, so they may touch statusView directly.
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The listener is called through a() with no argument.
                if (onAuthenticated != null) {
                    onAuthenticated.a();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                statusView.setText(R.string.fingerprint_not_recognized);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // The framework's own message replaces the status text. The "touch sensor" prompt
                // is not restored afterwards.
                statusView.setText(errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                statusView.setText(helpString);
            }
        }, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before super ends the scan while the view still has its context. Clearing the
        // field keeps a later detach from cancelling twice.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        super.onDetachedFromWindow();
    }
}
