/*
 * Checks the keypad screen end to end. It presses keys, reads the input and result lines, the
 * memory strip, the clipboard and started intents, and queries the stored history. idle() only
 * runs the main looper. Background work is not drained here, and the history is read through
 * ServiceLocator's ExprTable. setUp resets shared state.
 * rememberedInputSurvivesRestartAndScienceRoundTrip walks lifecycles by hand in the order a
 * finishing activity goes through: pause, restart, result, resume, stop.
 */
package app.calculator.keypad;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import app.TestState;
import app.database.ExprRow;
import app.database.ExprTable;
import app.settings2.AppSettings;
import app.ui.ids.ServiceLocator;

import com.draroza.calculator.R;
import com.draroza.calculator.activity.CalculatorActivity;
import com.draroza.calculator.activity.ScienceCalculatorActivity;
import com.draroza.calculator.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest
{
	/**
	 * Held as Activity, so it can be the main calculator or the science screen.
	 */
	private Activity activity;

	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
	}

	private CalculatorActivity start()
	{
		activity = Robolectric.setupActivity(CalculatorActivity.class);
		idle();
		return (CalculatorActivity)activity;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void press(int... ids)
	{
		for( int id : ids )
			activity.findViewById(id).performClick();
		idle();
	}

	private void longPress(int id)
	{
		activity.findViewById(id).performLongClick();
		idle();
	}

	private String text(int id)
	{
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	private void assertShown(String input, String result)
	{
		assertEquals(input, text(R.id.input));
		assertEquals(result, text(R.id.result));
	}

	private String clip()
	{
		return ((ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	private List<ExprRow> history()
	{
		// Reads stored history from the table, independent of what any list shows.
		return ServiceLocator.get(ExprTable.class).queryPage(false, 30, null);
	}

	/**
	 * The same depth-first search as TestState.find, fixed to ListView, used to reach a dialog's
	 * item list.
	 */
	private static ListView findList(View view)
	{
		if( view instanceof ListView )
			return (ListView)view;
		if( view instanceof ViewGroup )
			for( int i = 0; i < ((ViewGroup)view).getChildCount(); i++ )
			{
				ListView list = findList(((ViewGroup)view).getChildAt(i));
				if( list != null )
					return list;
			}
		return null;
	}

	@Test
	public void startShowsKeypadLinesAndMenu() throws Exception
	{
		start();
		assertTrue(activity.findViewById(R.id.keypad_layout).isShown());
		assertEquals("7", text(R.id.num7_text));
		assertTrue(activity.findViewById(R.id.input).isShown());
		assertTrue(activity.findViewById(R.id.result).isShown());

		// The action bar's own menu, as the window built it from onCreateOptionsMenu
		Toolbar bar = activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier("action_bar", "id", "android"));
		Menu menu = bar.getMenu();
		for( int id : new int[]{ R.id.action_history, R.id.action_update_info, R.id.action_settings, 101, 102, 103 } )
			assertTrue(menu.findItem(id).isVisible());
		// As the next assertions show, item 103 starts a send intent whose text contains the
		// package name.
		menu.performIdentifierAction(103, 0);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
	}

	@Test
	public void arithmeticShowsResultWhileTypingAndCalcStoresHistory() throws Exception
	{
		start();
		press(R.id.num1, R.id.plus, R.id.num2, R.id.multiply, R.id.num3);
		// The result updates while typing, and x binds tighter than +: 2x3=6, then 1+6=7.
		assertShown("1+2x3", "7");

		press(R.id.calc);
		// calc moves the result into the input and stores one row with the typed expression and
		// its result.
		assertEquals("7", text(R.id.input));
		List<ExprRow> rows = history();
		assertEquals(1, rows.size());
		assertEquals("1+2x3", rows.get(0).expr);
		assertEquals("7", rows.get(0).result);

		press(R.id.clear, R.id.num2, R.id.plus);
		// With a trailing operator no result is shown, and calc stores nothing, so history keeps
		// its one row.
		assertTrue(activity.findViewById(R.id.equal_icon).getVisibility() != View.VISIBLE);
		press(R.id.calc);
		assertEquals(1, history().size());
	}

	@Test
	public void digitsGroupAndUndoAndClearRestore() throws Exception
	{
		start();
		press(R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7);
		// Both lines group thousands. Undo drops the last digit 7.
		assertShown("1,234,567", "1,234,567");
		press(R.id.undo);
		assertShown("123,456", "123,456");
		press(R.id.clear);
		assertShown("", "");
		// A second C on an empty input brings back what the first one cleared, while a long press
		// clears with no way back.
		press(R.id.clear);
		assertShown("123,456", "123,456");
		longPress(R.id.clear);
		assertShown("", "");
		longPress(R.id.num7);
		// A long press on 7 enters 7 followed by three zeros.
		assertShown("7,000", "7,000");
	}

	@Test
	public void operatorKeysAndLongPresses() throws Exception
	{
		start();
		press(R.id.num2);
		// A long press on % inserts "^", so 2^10 gives 1,024.
		longPress(R.id.percent);
		press(R.id.num1, R.id.num0);
		assertShown("2^10", "1,024");

		press(R.id.clear, R.id.num5, R.id.num0, R.id.percent, R.id.plus, R.id.num1);
		// 50% is 0.5, then 0.5+1 gives 1.5.
		assertShown("50%+1", "1.5");

		press(R.id.clear, R.id.open_round_close, R.id.num2, R.id.plus, R.id.num3, R.id.open_round_close, R.id.num4);
		// The bracket key opens, then closes, and a digit after ")" gets an implied x.
		assertShown("(2+3)x4", "20");
		press(R.id.clear, R.id.num2, R.id.plus, R.id.num3);
		longPress(R.id.multiply);
		// A long press on x wraps everything typed in brackets before appending x.
		assertEquals("(2+3)x", text(R.id.input));

		// ± toggles the trailing number; toggling back leaves undo where it was before the first ±
		press(R.id.clear, R.id.num5, R.id.plus, R.id.num1, R.id.num2, R.id.plus_minus);
		// 5 + (-12) gives -7.
		assertShown("5+-12", "-7");
		press(R.id.plus_minus);
		assertShown("5+12", "17");
		press(R.id.undo);
		// The two ± presses leave no undo steps, so one undo removes the 2 typed before them.
		assertEquals("5+1", text(R.id.input));

		press(R.id.clear);
		longPress(R.id.dot);
		longPress(R.id.plus);
		// A long press on dot gives π and on plus gives e, and π×e is about 8.5397.
		assertShown("\u03c0xe", "8.53973422267357");
	}

	@Test
	public void memoryKeysAndStripMenu() throws Exception
	{
		AppSettings.showMemoryButton.setBoolean(true);
		start();
		// M+ stores 7 and shows the strip. A second M+ with 3 gives 7+3 = 10. A long M+ with 4
		// subtracts: 7+3-4 = 6.
		press(R.id.num7, R.id.memory_plus);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.memory_layout).getVisibility());
		assertEquals("7", text(R.id.memory));
		press(R.id.clear, R.id.num3, R.id.memory_plus);
		assertEquals("7+3", text(R.id.memory_expr));
		assertEquals("10", text(R.id.memory));
		press(R.id.clear, R.id.num4);
		longPress(R.id.memory_plus);
		assertEquals("7+3-4", text(R.id.memory_expr));
		assertEquals("6", text(R.id.memory));
		// MR puts the memory value, 6, into the cleared input.
		press(R.id.clear, R.id.memory_return);
		assertShown("6", "6");

		// The strip's menu: "save into history" stores the memory expression and value
		press(R.id.memory);
		ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals(activity.getString(R.string.save_into_history), list.getItemAtPosition(2));
		// Item 2 of the dialog opened by tapping the memory value saves 7+3-4 = 6 as the newest
		// history row.
		list.performItemClick(null, 2, 2);
		idle();
		assertEquals("7+3-4", history().get(0).expr);
		assertEquals("6", history().get(0).result);

		press(R.id.num9);
		// The input is now 69, the 6 from MR plus 9. A long ± replaces memory with it and drops
		// the memory expression.
		longPress(R.id.plus_minus);
		assertEquals("69", text(R.id.memory));
		assertEquals("", text(R.id.memory_expr));
		// A long MR clears memory and hides the strip. A long C does the same.
		longPress(R.id.memory_return);
		assertEquals(View.GONE, activity.findViewById(R.id.memory_layout).getVisibility());

		press(R.id.memory_plus);
		longPress(R.id.clear);
		assertEquals(View.GONE, activity.findViewById(R.id.memory_layout).getVisibility());
		assertEquals("", text(R.id.memory));
	}

	@Test
	public void resultLineCopiesToClipboard() throws Exception
	{
		start();
		// A tap on the result line copies the result alone.
		press(R.id.num1, R.id.num2, R.id.plus, R.id.num3, R.id.result_layout);
		assertEquals("15", clip());
		longPress(R.id.result_layout);
		// A long press copies expr=result.
		assertEquals("12+3=15", clip());

		press(R.id.clear, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.plus, R.id.num1);
		longPress(R.id.result_layout);
		// For this longer expression, the copy starts "=" on a new line.
		assertEquals("1,234,567+1\n=1,234,568", clip());
	}

	@Test
	public void rememberedInputSurvivesRestartAndScienceRoundTrip() throws Exception
	{
		AppSettings.rememberLastInput.setBoolean(true);
		// Setting the preference first makes the typed input outlive the destroyed activity, and
		// the new one shows it recomputed.
		ActivityController<CalculatorActivity> first = Robolectric.buildActivity(CalculatorActivity.class).setup();
		activity = first.get();
		press(R.id.num1, R.id.num2, R.id.plus, R.id.num3);
		first.pause().stop().destroy();

		ActivityController<CalculatorActivity> main = Robolectric.buildActivity(CalculatorActivity.class).setup();
		activity = main.get();
		idle();
		assertShown("12+3", "15");

		// Menu 102 opens the science calculator with the input; what is typed there comes back
		shadowOf(activity).clickMenuItem(102);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The science screen is started for a result with request code 1002.
		assertEquals(1002, request.requestCode);
		main.pause().stop();
		ActivityController<ScienceCalculatorActivity> science = Robolectric.buildActivity(ScienceCalculatorActivity.class, request.intent).setup();
		activity = science.get();
		assertShown("12+3", "15");
		press(R.id.multiply, R.id.num2);

		// A finishing activity pauses, its caller gets the result and resumes, then it stops
		science.pause();
		main.restart();
		// A cancelled result with no data still brings back 12+3x2, so the main screen does not
		// read it from the result intent.
		shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		main.resume();
		science.stop().destroy();
		activity = main.get();
		assertShown("12+3x2", "18");
	}

	@Test
	public void sciencePadKeys() throws Exception
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScienceCalculatorActivity.class).putExtra("extra_orientation", true);
		activity = Robolectric.buildActivity(ScienceCalculatorActivity.class, intent).setup().get();
		idle();
		// sci_21 enters "sin(", and the bracket key closes it.
		press(R.id.sci_21, R.id.num0, R.id.open_round_close);
		assertShown("sin(0)", "0");
		press(R.id.clear, R.id.num5, R.id.sci_11);
		assertShown("5!", "120");
		press(R.id.clear, R.id.sci_12, R.id.num9);
		assertShown("\u221a9", "3");
		press(R.id.clear, R.id.num7, R.id.sci_13, R.id.num3);
		assertShown("7#3", "1");
		press(R.id.clear, R.id.num4);
		longPress(R.id.sci_11);
		// A long press on sci_11 wraps the input as 1/(…), so 4 becomes 0.25.
		assertShown("1/(4)", "0.25");
		press(R.id.clear, R.id.sci_41, R.id.num0);
		// After sci_41 and 0 the expression has no result, so the equal icon stays hidden.
		assertTrue(activity.findViewById(R.id.equal_icon).getVisibility() != View.VISIBLE);

		// The cast succeeds, so the science screen shares CalculatorActivity's drawer and fields.
		CalculatorActivity calculator = (CalculatorActivity)activity;
		longPress(R.id.sci_52);
		assertTrue(calculator.drawerLayout.isDrawerOpen(calculator.navView));
		longPress(R.id.sci_53);
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
		// A long press on sci_53 starts settings for a result with request code 1000.
		assertEquals(1000, settings.requestCode);
	}
}
