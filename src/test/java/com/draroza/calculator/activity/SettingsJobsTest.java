/*
 * Robolectric tests that go through the calculator's settings as a user does. The calculator's
 * menu starts SettingsActivity for a result, and a test clicks rows and picks entries in the
 * dialogs they open. The result is then handed back and the calculator resumed, so its keys, text
 * and window can be checked. The helpers share the fields below, so openSettings must run before
 * click, row, pick or backToCalculator, and backToCalculator before any check on the calculator's
 * screen. Every step that can post work ends in idle, so each assertion sees the settled UI.
 */
package com.draroza.calculator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.TestState;
import app.settings2.AppSettings;

import com.draroza.base.activity.WebViewActivity;
import com.draroza.base.view.CommonSettingsView;
import com.draroza.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static app.TestState.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit builds a new instance for each test, so these fields start empty every time and setUp
 * fills calc.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest
{
	/**
	 * Drives the calculator's lifecycle: paused and stopped while Settings is shown, then
	 * restarted and resumed after.
	 */
	private ActivityController<CalculatorActivity> calcController;
	private CalculatorActivity calc;
	/**
	 * Null until openSettings builds it; every row and dialog helper reads it.
	 */
	private SettingsActivity settings;
	/**
	 * The request the calculator made for Settings; backToCalculator answers this same request, so
	 * the calculator's onActivityResult gets its own intent back.
	 */
	private ShadowActivity.IntentForResult settingsRequest;

	@Before
	public void setUp() throws Exception
	{
		// This reset comes before the activity is built, so the calculator's onCreate sees the
		// state it leaves; the toggle test depends on that start (vibrate on, remember-last-input
		// off).
		TestState.reset();
		// setup() runs create, start, post-create, resume and visible, so the calculator is on
		// screen as after a normal launch.
		calcController = Robolectric.buildActivity(CalculatorActivity.class).setup();
		calc = calcController.get();
		idle();
	}

	private static void idle()
	{
		// Runs the tasks queued on the main looper that are due now, so posted UI work such as
		// showing a dialog or updating a view is done before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens Settings from the calculator's menu, as the user does. */
	private void openSettings()
	{
		// Robolectric records the start instead of launching it, so the next lines take the
		// recorded intent and build SettingsActivity by hand.
		shadowOf(calc).clickMenuItem(R.id.action_settings);
		settingsRequest = shadowOf(calc).getNextStartedActivityForResult();
		assertEquals(1000, settingsRequest.requestCode);
		// Pausing and stopping the calculator first follows the order Android uses when another
		// activity covers it, so whatever the calculator does on pause or stop is done before
		// Settings starts.
		calcController.pause().stop();
		// Built from the calculator's own intent, so Settings sees any extras the calculator put
		// in it.
		settings = Robolectric.buildActivity(SettingsActivity.class, settingsRequest.intent).setup().get();
		idle();
	}

	/** Leaves Settings: its result goes back to the calculator, which resumes. */
	private void backToCalculator()
	{
		settings.finish();
		// The result code Settings set is read from its shadow; the data is null, so the
		// calculator gets only the code.
		shadowOf(calc).receiveResult(settingsRequest.intent, shadowOf(settings).getResultCode(), null);
		// The result is delivered before restart and resume, as Android does, so a change read in
		// either onActivityResult or onResume is in place before the checks.
		calcController.restart().resume();
		idle();
	}

	private void click(int id)
	{
		// findViewById gives null for an id that is not in the Settings layout, and performClick
		// then throws.
		settings.findViewById(id).performClick();
		idle();
	}

	private CommonSettingsView row(int id)
	{
		// The return type is inferred, so an id whose view is not a CommonSettingsView fails here
		// with a ClassCastException.
		return settings.findViewById(id);
	}

	/** Picks a row of the list in the dialog on top. */
	private void pick(int position)
	{
		// Needs a dialog to have been shown; the ListView is looked up in the latest dialog's
		// decor view, so after two dialogs this picks from the newer one.
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// getView builds a fresh row view for the position only to hand it to performItemClick;
		// the position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}


	/** The calculator's options menu, built as the window builds it. */
	private Menu optionsMenu()
	{
		// The PopupMenu is used only to get an empty Menu tied to the calculator; nothing is
		// shown.
		Menu menu = new PopupMenu(calc, calc.findViewById(R.id.input)).getMenu();
		// The calculator fills the menu and sets which items are visible; the update-info test
		// checks this same object again later, so hiding an item must act on the menu the
		// calculator was given.
		calc.onCreateOptionsMenu(menu);
		return menu;
	}

	private String calcText(int id)
	{
		// Throws ClassCastException if the view for id is not a TextView.
		return ((TextView)calc.findViewById(id)).getText().toString();
	}

	@Test
	public void togglesFlipTheirRowAndTakeEffectOnTheCalculator()
	{
		// Checked before Settings opens, so the GONE at the end can only come from the changed
		// settings.
		assertEquals(View.VISIBLE, calc.findViewById(R.id.open_round_close).getVisibility());
		openSettings();
		int[] toggles = { R.id.vibrate_click_button, R.id.keep_screen_on, R.id.show_long_click_desc, R.id.show_memory_button,
				R.id.show_auto_converter, R.id.remember_last_input, R.id.slide_on_left };
		// Each row is clicked once, so every setting ends opposite to its start, whatever that
		// start was.
		for( int id : toggles )
		{
			boolean before = row(id).isChecked();
			click(id);
			assertEquals(!before, row(id).isChecked());
		}
		// These two are read straight from AppSettings after one flip each, so vibrate must have
		// started on and remember-last-input off.
		assertFalse(AppSettings.vibrateClickButton.getBoolean());
		assertTrue(AppSettings.rememberLastInput.getBoolean());
		backToCalculator();

		// These checks follow the flipped rows: the memory key, key descriptions, converter layout
		// and keep-screen-on flag must now be present, and the bracket key gone.
		assertEquals(View.VISIBLE, calc.findViewById(R.id.memory_plus).getVisibility());
		assertEquals(View.GONE, calc.findViewById(R.id.open_round_close).getVisibility());
		assertEquals(View.VISIBLE, calc.findViewById(R.id.num7_desc).getVisibility());
		// Tested with a bit mask because other window flags may be set too.
		assertTrue((calc.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(View.VISIBLE, calc.findViewById(R.id.converter_layout).getVisibility());
		// Checked on the nav view's layout params after slide_on_left was flipped.
		assertEquals(Gravity.START, ((DrawerLayout.d_2)calc.findViewById(R.id.nav_view).getLayoutParams()).a);
	}

	@Test
	public void slashAndStarSymbolsShowOnTheKeysAndCalculate()
	{
		openSettings();
		click(R.id.multiply_divide_symbol);
		// The second entry of the symbol dialog; the row's value text must then read "/ *".
		pick(1);
		assertEquals("/ *", row(R.id.multiply_divide_symbol).getValueText());
		backToCalculator();

		assertEquals("*", calcText(R.id.multiply_text));
		assertEquals("/", calcText(R.id.divide_text));
		// Pressing 6, the multiply key and 2 must show the input with the chosen symbol, "6*2",
		// and the result 12.
		for( int id : new int[] { R.id.num6, R.id.multiply, R.id.num2 } )
			calc.findViewById(id).performClick();
		// The key clicks post their work, so one idle after all three settles both input and
		// result.
		idle();
		assertEquals("6*2", calcText(R.id.input));
		assertEquals("12", calcText(R.id.result));
	}

	@Test
	public void groupingMethodNeedsASeparatorThenGroupsByFour()
	{
		openSettings();
		click(R.id.digit_group_separator);
		// The first separator entry is the one that makes the method row refuse, as the next
		// checks show.
		pick(0);
		Dialog separatorDialog = ShadowDialog.getLatestDialog();
		click(R.id.digit_group_method);
		assertEquals(settings.getString(R.string.first_select_digit_grouping_separator), ShadowToast.getTextOfLatestToast());
		// No new dialog was opened for the method: the latest is still the separator dialog, and
		// it has closed after the pick.
		assertTrue(ShadowDialog.getLatestDialog() == separatorDialog && !separatorDialog.isShowing());

		click(R.id.digit_group_separator);
		// With the second separator and the second method, nine digits group from the right in
		// fours with a space: 123456789 gives 6789, 2345, then the lone 1.
		pick(1);
		click(R.id.digit_group_method);
		pick(1);
		backToCalculator();
		for( int id : new int[] { R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9 } )
			calc.findViewById(id).performClick();
		idle();
		assertEquals("1 2345 6789", calcText(R.id.input));
	}

	@Test
	public void largerNumberSizeEnlargesTheInput()
	{
		// Read before Settings opens, so the comparison after the return is against the default
		// size.
		float before = ((TextView)calc.findViewById(R.id.input)).getTextSize();
		openSettings();
		click(R.id.numbers_size);
		// The first entry of the size dialog is extra large, as the row's value text confirms.
		pick(0);
		assertEquals(settings.getString(R.string.extra_large), row(R.id.numbers_size).getValueText());
		backToCalculator();
		assertTrue(((TextView)calc.findViewById(R.id.input)).getTextSize() > before);
	}

	@Test
	public void infoRowsOpenTheirDialogsAndPages()
	{
		openSettings();
		click(R.id.update_history);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The title is read from the dialog's shadow and must be the update history string.
		assertEquals(settings.getString(R.string.update_history), shadowOf(dialog).getTitle());

		click(R.id.open_source);
		// A second, different dialog must be on top and showing.
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());

		click(R.id.manual_help);
		// getNextStartedActivity takes the oldest unread start from Settings, so the dialog rows
		// above must not have started any activity, or this would read the wrong intent.
		Intent help = shadowOf(settings).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());

		click(R.id.app_rating);
		Intent rating = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rating.getAction());
		// Only the end of the data URI is checked: it must end with the app's package name.
		assertTrue(rating.getDataString().endsWith(settings.getPackageName()));
	}

	@Test
	public void calculatorMenuSharesTheAppAndShowsUpdateInfoOnce()
	{
		// The item clicked here must start a plain-text ACTION_SEND whose text is the download
		// string formatted with the package name.
		shadowOf(calc).clickMenuItem(103);
		Intent share = shadowOf(calc).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(calc.getString(R.string.download_this_app_fmt, calc.getPackageName()), share.getStringExtra(Intent.EXTRA_TEXT));

		// Built before the dialog and checked again after it: the item starts visible and must be
		// hidden on this same menu once the positive button is pressed.
		Menu menu = optionsMenu();
		assertTrue(menu.findItem(R.id.action_update_info).isVisible());
		shadowOf(calc).clickMenuItem(R.id.action_update_info);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((android.app.AlertDialog)dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(menu.findItem(R.id.action_update_info).isVisible());

		// A new calculator must also hide the item, so the choice outlives the activity; calc is
		// reassigned first because optionsMenu builds from calc.
		calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
		assertFalse(optionsMenu().findItem(R.id.action_update_info).isVisible());
	}
}
