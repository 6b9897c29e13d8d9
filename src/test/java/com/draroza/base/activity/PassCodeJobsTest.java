/*
 * Drives the passcode screen in its three modes by pressing its digit buttons and reading the
 * subtitle, the four entry dots and the stored settings. Each test opens the screen through
 * PassCodeActivity.start, types codes with a short looper advance after each one so the screen's
 * delayed step runs, and then checks whether the activity finished and what AppSettings now holds.
 * Lock sets a code through two matching entries, Unlock clears it, Confirm checks it, and a
 * fingerprint can also confirm once a sensor with an enrolled finger is simulated.
 */
package com.draroza.base.activity;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.TestState;
import app.base.core.auth.FingerprintView;
import app.settings.AppSettings;
import app.ui.PassCodeMode;

import com.draroza.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

import static app.TestState.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassCodeJobsTest
{
	/**
	 * Indexed by digit value: '7' - '0' is 7, which selects button_07.
	 */
	private static final int[] DIGITS = { R.id.button_00, R.id.button_01, R.id.button_02, R.id.button_03, R.id.button_04,
			R.id.button_05, R.id.button_06, R.id.button_07, R.id.button_08, R.id.button_09 };
	/**
	 * The four entry dots; a dot counts as filled when its drawable came from the check-circle
	 * resource.
	 */
	private static final int[] DOTS = { R.id.imageView01, R.id.imageView02, R.id.imageView03, R.id.imageView04 };

	/**
	 * Replaced on every open, so helpers always act on the newest screen.
	 */
	private PassCodeActivity activity;

	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
	}

	/** Opens the screen the way PassCodeActivity.start does: the mode travels as its ordinal. */
	private void open(PassCodeMode mode)
	{
		PassCodeActivity.start(RuntimeEnvironment.getApplication(), mode);
		// start() launches from the application, so the intent is read from the application's
		// queue rather than from an activity.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		activity = Robolectric.buildActivity(PassCodeActivity.class, intent).setup().get();
	}

	/** Types the code on the pad and lets the screen's delayed step run. */
	private void type(String code)
	{
		for( char c : code.toCharArray() )
			activity.findViewById(DIGITS[c - '0']).performClick();
		// Runs after the whole code is typed, so any reset that follows a complete entry happens
		// before the test checks it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private String subTitle()
	{
		return ((TextView)activity.findViewById(R.id.subTitle)).getText().toString();
	}

	private int filledDots()
	{
		int filled = 0;
		for( int id : DOTS )
			if( shadowOf(((ImageView)activity.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_check_circle_outline_grey600_48dp )
				filled++;
		return filled;
	}

	@Test
	public void settingAPasscodeStoresAndEnablesIt()
	{
		open(PassCodeMode.Lock);
		assertEquals(activity.getString(R.string.passcode_enter_a_passcode), subTitle());
		type("1234");
		// After a first complete entry the dots are cleared, ready for the confirming entry.
		assertEquals(0, filledDots());
		type("1234");
		assertTrue(activity.isFinishing());
		assertTrue(AppSettings.enabledPasscode.getBoolean());
		assertEquals("1234", AppSettings.userPasscode.getString());
	}

	@Test
	public void turningThePasscodeOffClearsIt()
	{
		AppSettings.userPasscode.setString("1234");
		AppSettings.enabledPasscode.setBoolean(true);
		open(PassCodeMode.Unlock);
		type("1234");
		assertTrue(activity.isFinishing());
		assertFalse(AppSettings.enabledPasscode.getBoolean());
		// Unlocking with the stored code turns the passcode off and stores an empty code.
		assertEquals("", AppSettings.userPasscode.getString());
	}

	@Test
	public void confirmingNeedsTheStoredCode()
	{
		AppSettings.userPasscode.setString("1234");
		AppSettings.enabledPasscode.setBoolean(true);
		open(PassCodeMode.Confirm);
		type("1111");
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.passcode_invalid_passcode), subTitle());
		// A wrong code keeps the screen open, shows the invalid message and clears the dots for
		// another try.
		assertEquals(0, filledDots());
		type("1234");
		assertTrue(activity.isFinishing());
		assertTrue(AppSettings.enabledPasscode.getBoolean());
	}

	@Test
	public void mismatchedSecondEntryStartsOver()
	{
		open(PassCodeMode.Lock);
		type("1234");
		type("5678");
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.passcode_not_matched), subTitle());
		// A second entry that differs starts over from the first entry, so two new matching
		// entries are needed.
		assertEquals(0, filledDots());
		type("4321");
		type("4321");
		assertTrue(activity.isFinishing());
		assertEquals("4321", AppSettings.userPasscode.getString());
	}

	@Test
	public void backspaceRemovesTheLastDotAndCancelStoresNothing()
	{
		open(PassCodeMode.Lock);
		activity.findViewById(R.id.buttonBackspace).performClick();
		assertEquals(0, filledDots());
		activity.findViewById(R.id.button_05).performClick();
		activity.findViewById(R.id.button_06).performClick();
		activity.findViewById(R.id.buttonBackspace).performClick();
		// Backspace on an empty entry does nothing; after 5 and 6, one backspace leaves one filled
		// dot.
		assertEquals(1, filledDots());
		type("789");
		// The 5 left from before plus 789 completes 5789 as the first entry; 578 is only three
		// digits of the confirming entry when Cancel is pressed, so nothing is stored.
		type("578");
		activity.findViewById(R.id.buttonCancel).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(AppSettings.enabledPasscode.getBoolean());
		assertEquals("", AppSettings.userPasscode.getString());
	}

	@Test
	public void fingerprintConfirmsOnlyWhereTheDeviceHasOne()
	{
		open(PassCodeMode.Confirm);
		// With no sensor the fingerprint view stays hidden.
		assertEquals(View.GONE, find(activity.findViewById(R.id.linearLayout1), FingerprintView.class).getVisibility());

		ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
		sensor.setIsHardwareDetected(true);
		sensor.setDefaultFingerprints(1);
		// The screen is opened again so the new instance sees the sensor set up above.
		open(PassCodeMode.Confirm);
		assertEquals(View.VISIBLE, find(activity.findViewById(R.id.linearLayout1), FingerprintView.class).getVisibility());
		// A successful fingerprint finishes the screen without any code being typed.
		sensor.authenticationSucceeds();
		assertTrue(activity.isFinishing());
	}
}
