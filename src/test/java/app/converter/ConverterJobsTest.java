/*
 * Exercises the unit converter. It covers the strip under the keypad that converts the typed
 * number, its picker dialog, and ManageConverterActivity, where rows are added, edited, deleted,
 * dragged and selected. Dialogs are reached through Robolectric's latest-dialog tracking and
 * filled through their views. idle() drains the background executor and the main looper three
 * times, because converter rows and settings are written in the background. Several checks open a
 * fresh activity to prove that a change was stored, not just shown.
 */
package app.converter;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.TestState;
import app.net.BackgroundTask;
import app.settings.SettingsStore;
import app.settings2.AppSettings;
import app.ui.ids.ServiceLocator;

import com.draroza.calculator.R;
import com.draroza.calculator.activity.CalculatorActivity;
import com.draroza.calculator.activity.ManageConverterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConverterJobsTest
{
	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
	}

	/** Lets the background tasks and the main thread's posts run. */
	private static void idle() throws Exception
	{
		for( int i = 0; i < 3; i++ )
		{
			BackgroundTask.executor.submit(() -> { }).get();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static ListView dialogList()
	{
		// The latest alert dialog's view is its item list, so this only works while a list dialog
		// is on top.
		return (ListView)shadowOf(dialog()).getView();
	}

	private static void pick(int item) throws Exception
	{
		// Clicks the item on the latest dialog, then lets any follow-up dialog or write finish.
		shadowOf(dialogList()).performItemClick(item);
		idle();
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	private static ManageConverterActivity manage() throws Exception
	{
		ManageConverterActivity m = Robolectric.setupActivity(ManageConverterActivity.class);
		idle();
		return m;
	}

	/** Fills the open converter dialog and presses OK. */
	private static void enter(String name, String expr, String unit) throws Exception
	{
		View view = shadowOf(dialog()).getView();
		// A null argument leaves that field as it was, which the edit tests use to keep the
		// current name or unit.
		if( name != null )
			((EditText)view.findViewById(R.id.name)).setText(name);
		((EditText)view.findViewById(R.id.expr)).setText(expr);
		if( unit != null )
			((EditText)view.findViewById(R.id.unit)).setText(unit);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The rows shown, as "name|expr|unit". */
	private static String rows(ListView list)
	{
		StringBuilder sb = new StringBuilder();
		// Reads the laid-out children, so only rows on screen count. The output ends with ';'.
		for( int i = 0; i < list.getChildCount(); i++ )
		{
			View row = list.getChildAt(i);
			sb.append(((TextView)row.findViewById(R.id.name)).getText()).append('|')
				.append(((TextView)row.findViewById(R.id.expr)).getText()).append('|')
				.append(((TextView)row.findViewById(R.id.unit)).getText()).append(';');
		}
		return sb.toString();
	}

	/** Types 1 0 on a fresh keypad with the strip on and gives "result unit name" of the strip. */
	private static String stripFor10() throws Exception
	{
		// Turned on before the activity is set up, so the strip shows without the long press.
		AppSettings.showAutoConverter.setBoolean(true);
		CalculatorActivity calc = Robolectric.setupActivity(CalculatorActivity.class);
		calc.findViewById(R.id.num1).performClick();
		calc.findViewById(R.id.num0).performClick();
		idle();
		return text(calc, R.id.converter_result) + " " + text(calc, R.id.converter_unit) + " " + text(calc, R.id.converter_name);
	}

	@Test
	public void stripConvertsWithThePickedConverter() throws Exception
	{
		CalculatorActivity calc = Robolectric.setupActivity(CalculatorActivity.class);
		View strip = calc.findViewById(R.id.converter_layout);
		// The strip starts hidden. A long press on calc turns it on.
		assertEquals(View.GONE, strip.getVisibility());
		calc.findViewById(R.id.calc).performLongClick();
		idle();
		assertEquals(View.VISIBLE, strip.getVisibility());

		strip.performClick();
		idle();
		ListView list = dialogList();
		// Two default converters, then manage at position 2 and hide at 3. Items read "name(expr
		// unit)".
		assertEquals(4, list.getCount());
		assertEquals("Inch > Cm(r x 2.54 Cm)", list.getItemAtPosition(0).toString());
		assertEquals(calc.getString(R.string.manage_auto_converter), list.getItemAtPosition(2).toString());
		pick(0);
		calc.findViewById(R.id.num1).performClick();
		calc.findViewById(R.id.num0).performClick();
		idle();
		// Inch > Cm applied to 10 gives 10 × 2.54 = 25.4.
		assertEquals("25.4", text(calc, R.id.converter_result));
		assertEquals("Cm", text(calc, R.id.converter_unit));
		assertEquals("Inch > Cm", text(calc, R.id.converter_name));

		strip.performClick();
		idle();
		pick(2);
		assertEquals(ManageConverterActivity.class.getName(), shadowOf(calc).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void manageAddEditDeleteAndSelect() throws Exception
	{
		ManageConverterActivity m = manage();
		// These are the defaults that reset() restored.
		assertEquals("Inch > Cm|r x 2.54|Cm;Kg > Pound|r x 2.20462|Pound;", rows(m.listView));

		shadowOf(m).clickMenuItem(R.id.action_add);
		enter("Mile > Km", "r x 1.609344", "Km");
		assertFalse(dialog().isShowing());
		assertEquals(3, m.listView.getChildCount());
		// split with limit 3 leaves the third row, with its trailing ';', as element 2.
		assertEquals("Mile > Km|r x 1.609344|Km;", rows(m.listView).split(";", 3)[2]);

		shadowOf(m.listView).performItemClick(2);
		idle();
		// Tapping a row opens its menu, where item 1 edits and item 0 selects.
		pick(1);
		// With the name kept, only the unit changes, here to lowercase km.
		enter(null, "r x 1.609344", "km");
		assertTrue(rows(m.listView).endsWith("Mile > Km|r x 1.609344|km;"));

		// The delete icon asks first, naming the row in the message.
		m.listView.getChildAt(1).findViewById(R.id.delete_icon).performClick();
		idle();
		assertEquals(m.getString(R.string.delete_confirm, "Kg > Pound"), shadowOf(dialog()).getMessage().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Inch > Cm|r x 2.54|Cm;Mile > Km|r x 1.609344|km;", rows(m.listView));

		// After the delete, Mile > Km sits at index 1.
		shadowOf(m.listView).performItemClick(1);
		idle();
		pick(0);
		// A new calculator converts 10 with the selected row: 10 × 1.609344 = 16.09344.
		assertEquals("16.09344 km Mile > Km", stripFor10());
		// Selecting a converter leaves the row order unchanged.
		assertEquals("Inch > Cm|r x 2.54|Cm;Mile > Km|r x 1.609344|km;", rows(manage().listView));
	}

	@Test
	public void emptyOrInvalidExpressionIsRefusedAndTheDialogStays() throws Exception
	{
		ManageConverterActivity m = manage();
		shadowOf(m).clickMenuItem(R.id.action_add);
		enter("Mile > Km", "", "Km");
		// An empty expression gets a toast, and the dialog stays open for another try.
		assertEquals(m.getString(R.string.expression_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		enter(null, "r x", null);
		assertEquals(m.getString(R.string.expression_invalid), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		dialog().dismiss();
		// Dismissing adds nothing: only the two default rows remain.
		assertEquals(2, m.listView.getChildCount());

		// The edit dialog refuses the same way and leaves the row as it was.
		shadowOf(m.listView).performItemClick(0);
		idle();
		pick(1);
		enter(null, "", null);
		assertEquals(m.getString(R.string.expression_empty), ShadowToast.getTextOfLatestToast());
		enter(null, "r ÷ (", null);
		assertEquals(m.getString(R.string.expression_invalid), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog().isShowing());
		dialog().dismiss();
		assertEquals("Inch > Cm|r x 2.54|Cm;Kg > Pound|r x 2.20462|Pound;", rows(manage().listView));
	}

	@Test
	public void dragReorderIsKeptAfterReopening() throws Exception
	{
		ManageConverterActivity m = manage();
		shadowOf(m).clickMenuItem(R.id.action_add);
		enter("Mile > Km", "r x 1.609344", "Km");

		// Drag the last row by its handle up to the first row's place.
		ListView list = m.listView;
		View handle = list.getChildAt(2).findViewById(R.id.drag_handle);
		int[] at = new int[2], listAt = new int[2];
		handle.getLocationInWindow(at);
		list.getLocationInWindow(listAt);
		// Coordinates are relative to the list, at the handle's centre, because dispatchTouchEvent
		// takes them in the list's frame.
		float x = at[0] - listAt[0] + handle.getWidth() / 2f, y = at[1] - listAt[1] + handle.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moving up to y=60 and releasing at y=10 drops the row at the top.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 10, 0));
		idle();
		String moved = "Mile > Km|r x 1.609344|Km;Inch > Cm|r x 2.54|Cm;Kg > Pound|r x 2.20462|Pound;";
		assertEquals(moved, rows(list));

		m.finish();
		// A new activity shows the dragged order, so it was stored.
		assertEquals(moved, rows(manage().listView));
		// A tap on a row (not on its handle) is no drag: it opens the row's menu.
		ManageConverterActivity again = manage();
		shadowOf(again.listView).performItemClick(0);
		idle();
		assertEquals(again.getString(R.string.select_this), dialogList().getItemAtPosition(0).toString());
	}

	@Test
	public void hideFromTheStripIsRemembered() throws Exception
	{
		CalculatorActivity calc = Robolectric.setupActivity(CalculatorActivity.class);
		calc.findViewById(R.id.calc).performLongClick();
		idle();
		// The long press on calc turned the setting on, and a restarted screen shows the strip.
		assertTrue(AppSettings.showAutoConverter.getBoolean());
		CalculatorActivity restarted = Robolectric.setupActivity(CalculatorActivity.class);
		assertEquals(View.VISIBLE, restarted.findViewById(R.id.converter_layout).getVisibility());

		restarted.findViewById(R.id.converter_layout).performClick();
		idle();
		// Item 3 hides the strip and turns the setting off.
		pick(3);
		assertEquals(View.GONE, restarted.findViewById(R.id.converter_layout).getVisibility());
		assertFalse(AppSettings.showAutoConverter.getBoolean());
		// The setting reaches the store on the background executor, so it is drained before
		// reading the stored "false".
		idle();
		assertEquals("false", ServiceLocator.get(SettingsStore.class).getValue(AppSettings.showAutoConverter.key, ""));
		assertEquals(View.GONE, Robolectric.setupActivity(CalculatorActivity.class).findViewById(R.id.converter_layout).getVisibility());
	}
}
