/*
 * Shows a four-digit keypad screen whose behaviour depends on the PassCodeMode passed in the
 * "mode" intent extra. Lock asks for a new code twice and stores it in AppSettings, while Unlock
 * and Confirm hand the entered code to PasscodeCheckRunnable. onCreate picks the mode, sets the
 * titles and wires every key to the single keyListener. keyListener fills enteredCode, or
 * confirmCode while confirming, one digit at a time and ticks one dot per digit. Once four digits
 * are in it acts, and the follow-up steps run through runnables posted on handler with short
 * delays, so they run after the fourth dot has been updated.
 */
package com.draroza.base.activity;

import app.ui.ids.BaseActivity;
import app.DrawableRes;
import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.ui.ids.StringRes;
import app.ui.ExitAppRunnable;
import app.ui.PassCodeMode;
import app.ui.PasscodeCheckRunnable;
import app.ui.PasscodeLockRunnable;
import app.ui.PasscodeMismatchRunnable;
import app.base.core.auth.FingerprintView;
import app.settings.AppSettings;
import shared.util.AppContext;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PassCodeActivity extends BaseActivity {
    /**
     * Dot image for a position not yet filled; backspace puts it back on the dot it clears.
     */
    public static final int uncheckedIconRes = DrawableRes.ic_checkbox_blank_circle_outline_grey600_48dp;
    public static final int checkedIconRes = DrawableRes.ic_check_circle_outline_grey600_48dp;

    public Handler handler = new Handler();

    public TextView titleView;
    public TextView subTitleView;

    public PassCodeMode mode = PassCodeMode.Confirm;

    /**
     * enteredCode holds the first or only entry and confirmCode holds the repeat entry in Lock
     * mode; both are indexed by enteredCount, which keeps within 0..4 and also indexes dotViews.
     */
    public int[] enteredCode = new int[4];
    public int[] confirmCode = new int[4];
    public ImageView[] dotViews = new ImageView[4];
    public int enteredCount = 0;

    /**
     * Selects which array new digits go into; nothing in this class sets it, so it only changes
     * through code outside this class.
     */
    public boolean confirming = false;

    /**
     * Starts the screen in a new task and passes the mode as its enum ordinal, which onCreate maps
     * back by scanning PassCodeMode.values().
     */
    public static void start(Context context, PassCodeMode mode) {
        Intent intent = new Intent(context, PassCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mode", mode.ordinal());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.passcode_activity);

        // A missing extra defaults to ordinal 2; if no constant has the ordinal, mode keeps its
        // Confirm initial value.
        int modeOrdinal = getIntent().getIntExtra("mode", 2);
        for (PassCodeMode m : PassCodeMode.values()) {
            if (m.ordinal() == modeOrdinal) {
                mode = m;
                break;
            }
        }
        if (mode == PassCodeMode.Lock || mode == PassCodeMode.Unlock) {
            if (D() != null) D().j(true);
        }

        titleView = findViewById(IdResources.title);
        subTitleView = findViewById(IdResources.subTitle);
        dotViews[0] = findViewById(IdResources.imageView01);
        dotViews[1] = findViewById(IdResources.imageView02);
        dotViews[2] = findViewById(IdResources.imageView03);
        dotViews[3] = findViewById(IdResources.imageView04);

        // All ten digits plus cancel and backspace share keyListener, which tells them apart by
        // view id.
        findViewById(IdResources.button_00).setOnClickListener(keyListener);
        findViewById(IdResources.button_01).setOnClickListener(keyListener);
        findViewById(IdResources.button_02).setOnClickListener(keyListener);
        findViewById(IdResources.button_03).setOnClickListener(keyListener);
        findViewById(IdResources.button_04).setOnClickListener(keyListener);
        findViewById(IdResources.button_05).setOnClickListener(keyListener);
        findViewById(IdResources.button_06).setOnClickListener(keyListener);
        findViewById(IdResources.button_07).setOnClickListener(keyListener);
        findViewById(IdResources.button_08).setOnClickListener(keyListener);
        findViewById(IdResources.button_09).setOnClickListener(keyListener);

        findViewById(IdResources.buttonCancel).setOnClickListener(keyListener);
        findViewById(IdResources.buttonBackspace).setOnClickListener(keyListener);

        switch (mode) {
            case Confirm:
                titleView.setText(StringRes.passcode_confirm_passcode);
                subTitleView.setText(StringRes.passcode_enter_your_passcode);
                break;
            case Lock:
                titleView.setText(StringRes.passcode_set_passcode);
                subTitleView.setText(StringRes.passcode_enter_a_passcode);
                break;
            case Unlock:
                titleView.setText(StringRes.passcode_unlock_passcode);
                subTitleView.setText(StringRes.passcode_enter_your_passcode);
                break;
        }

        // Fingerprint entry is offered only on API 23 and later and only in Confirm mode; a
        // successful scan finishes the screen without any digits being typed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mode == PassCodeMode.Confirm) {
            LinearLayout layout = findViewById(IdResources.linearLayout1);
            FingerprintView fingerprintView = new FingerprintView(this);
            fingerprintView.setOnAuthenticated(new e.c.a.a_2<e.a_2>() {
                @Override
                public e.a_2 a() {
                    finish();
                    return null;
                }
            });
            layout.addView(fingerprintView);
        }
    }

    @Override
    public void onBackPressed() {
        if (mode == PassCodeMode.Lock || mode == PassCodeMode.Unlock) {
            finish();
        } else if (mode == PassCodeMode.Confirm) {
            moveTaskToBack(true);
            handler.postDelayed(new ExitAppRunnable(this), 100);
        }
    }

    /**
     * A key's index in this array is the digit it stands for, e.g. button_07 at index 7 yields 7.
     */
    public int buttonIds[] = {IdResources.button_00, IdResources.button_01, IdResources.button_02, IdResources.button_03, IdResources.button_04, IdResources.button_05, IdResources.button_06, IdResources.button_07, IdResources.button_08, IdResources.button_09};

    public View.OnClickListener keyListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == IdResources.buttonCancel) {
                if (mode == PassCodeMode.Lock || mode == PassCodeMode.Unlock) {
                    finish();
                } else if (mode == PassCodeMode.Confirm) {
                    moveTaskToBack(true);
                    handler.postDelayed(new ExitAppRunnable(PassCodeActivity.this), 100);
                }
                return;
            }

            if (v.getId() == IdResources.buttonBackspace) {
                // Backspace at zero leaves the count at 0 and only clears the first dot; with 4
                // digits entered it drops to 3 and unchecks dotViews[3].
                if (enteredCount > 0) {
                    enteredCount--;
                }
                if (enteredCount >= 0) {
                    dotViews[enteredCount].setImageResource(uncheckedIconRes);
                }
                return;
            }

            int id = v.getId();
            // A fifth key press is ignored until something resets enteredCount.
            if (enteredCount >= 4) {
                return;
            }

            // Stays 0 when the id matches no digit key.
            int value = 0;
            for (int i = 0; i < buttonIds.length; i++) {
                if (id == buttonIds[i]) {
                    value = i;
                    break;
                }
            }
            if (confirming) {
                confirmCode[enteredCount] = value;
            } else {
                enteredCode[enteredCount] = value;
            }
            dotViews[enteredCount].setImageResource(checkedIconRes);

            enteredCount++;

            // handle input passcode
            if (mode == PassCodeMode.Lock && enteredCount == 4 && confirming) {
                // confirm
                boolean matched = true;
                String stringCode = "";
                for (int i = 0; i < 4; i++) {
                    if (enteredCode[i] != confirmCode[i]) {
                        matched = false;
                        break;
                    }
                    stringCode += String.valueOf(enteredCode[i]);
                }

                if (matched) {
                    // mark the passcode enabled and store the plain code
                    AppSettings.enabledPasscode.setBoolean(AppContext.isNonEmpty(stringCode));
                    AppSettings.userPasscode.setString(stringCode);
                    finish();
                } else {
                    // On a mismatch enteredCount stays 4 here, so further digits are ignored until
                    // something resets it.
                    handler.postDelayed(new PasscodeMismatchRunnable(PassCodeActivity.this), 200);
                }
            } else {
                // This is the first pass in any mode, and nothing happens until the fourth digit
                // arrives.
                if (enteredCount != 4) {
                    return;
                }

                if (mode == PassCodeMode.Lock) {
                    // will confirm
                    subTitleView.setText(StringRes.passcode_enter_your_passcode);
                    // Lock mode resets the count so the repeat entry starts at index 0; the dots
                    // are not cleared here.
                    enteredCount = 0;
                    handler.postDelayed(new PasscodeLockRunnable(PassCodeActivity.this), 200);
                } else {
                    // Unlock and Confirm join the four digits, e.g. 0,4,0,4 into "0404", and pass
                    // the string to PasscodeCheckRunnable after 200 ms.
                    String stringCode = "";
                    for (int i = 0; i < 4; i++) {
                        stringCode += String.valueOf(enteredCode[i]);
                    }
                    handler.postDelayed(new PasscodeCheckRunnable(PassCodeActivity.this, stringCode), 200);
                }
            }
        }
    };
}
