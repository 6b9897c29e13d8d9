/*
 * Drives the history drawer, the row long-press menu and the short history strip of the calculator
 * screen through real clicks, then checks rows, dialogs, clipboard, intents and notifications.
 * Rows come either from keypad calculations or from direct inserts into the expr table made before
 * the activity starts. Every action is followed by idle(), because list loads and database writes
 * run on the background executor and post their results to the main looper. setUp resets the
 * shared state, so each test sees only its own rows.
 */
package app.calc.history;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.TestState;
import app.database.CalculatorDatabase;
import app.net.BackgroundTask;
import app.settings2.AppSettings;
import app.ui.ids.IdResources;

import com.draroza.calculator.R;
import com.draroza.calculator.activity.CalculatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest
{
	/**
	 * Short names for the dialog button constants that the tests press.
	 */
	private static final int OK = DialogInterface.BUTTON_POSITIVE, CANCEL = DialogInterface.BUTTON_NEGATIVE;
	private CalculatorActivity activity;

	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
	}

	private void idle() throws Exception
	{
		// Three rounds cover chains in which a background task posts to the main thread, which
		// then queues more background work. Waiting on the no-op drains everything queued before
		// it on the executor.
		for( int i = 0; i < 3; i++ )
		{
			BackgroundTask.executor.submit(() -> { }).get();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void press(int... ids) throws Exception
	{
		for( int id : ids )
			activity.findViewById(id).performClick();
		idle();
	}

	/** Computes 1+1=, 2+2=, 3+3= (C after each), opens the drawer from the menu. */
	private ListView startWithThreeRows() throws Exception
	{
		// Each calculation is a digit, plus, the same digit, calc and clear, so history gets
		// 1+1=2, 2+2=4 and 3+3=6 in that order.
		activity = Robolectric.setupActivity(CalculatorActivity.class);
		idle();
		for( int n : new int[]{ R.id.num1, R.id.num2, R.id.num3 } )
			press(n, R.id.plus, n, R.id.calc, R.id.clear);
		return openDrawer();
	}

	private ListView openDrawer() throws Exception
	{
		shadowOf(activity).clickMenuItem(R.id.action_history);
		idle();
		// Tab 0 is the all-rows list. Tests switch with tab() and read tab 1, the favourites,
		// through list(1).
		return list(0);
	}

	private ListView list(int tab)
	{
		// Reads the ListView straight from the activity's navigation helper, which keeps one
		// history page per tab.
		return activity.navigationHelper.histories.get(tab).listView;
	}

	private void tab(int position) throws Exception
	{
		((ViewGroup)activity.findViewById(R.id.tabs)).getChildAt(position).performClick();
		idle();
	}

	/** The bound rows (no footer) as "[name:]expr=result". */
	private static List<String> rows(ListView lv)
	{
		List<String> shown = new ArrayList<>();
		for( int i = 0; i < lv.getCount(); i++ )
		{
			// Rows are built from the adapter rather than read from visible children, so the whole
			// bound count is covered. The footer has no name view, and the null check skips it.
			View row = lv.getAdapter().getView(i, null, lv);
			TextView name = row.findViewById(R.id.name);
			if( name != null )
				shown.add((name.getVisibility() == View.VISIBLE ? name.getText() + ":" : "")
					+ ((TextView)row.findViewById(R.id.expr)).getText() + "=" + ((TextView)row.findViewById(R.id.result)).getText());
		}
		return shown;
	}

	/** Long-presses a row, picks the menu item labelled `label`; returns the latest dialog. */
	private AlertDialog pick(ListView lv, int position, int label) throws Exception
	{
		// Calls the listener directly with position as both position and id. getChildAt(position)
		// assumes the list is scrolled to its top.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(position), position, position);
		idle();
		ListView items = (ListView)shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The long press opens a list dialog. Every item whose text equals the label string is
		// clicked.
		for( int i = 0; i < items.getCount(); i++ )
			if( activity.getString(label).equals(items.getItemAtPosition(i).toString()) )
				shadowOf(items).performItemClick(i);
		idle();
		// This is the dialog the picked item opened, such as the name or confirm dialog. If the
		// item opened none, it is still the menu.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Sets a row's name; returns the dialog's first text. */
	private String rename(ListView lv, int position, String name) throws Exception
	{
		// Reads the field's prefilled text before overwriting it, so callers can check that the
		// dialog shows the current name.
		AlertDialog dialog = pick(lv, position, R.string.set_name);
		EditText text = dialog.findViewById(IdResources.editText);
		String old = text.getText().toString();
		text.setText(name);
		dialog.getButton(OK).performClick();
		idle();
		return old;
	}

	private boolean drawerOpen()
	{
		return activity.drawerLayout.isDrawerOpen(activity.navView);
	}

	private String input()
	{
		return ((TextView)activity.findViewById(R.id.input)).getText().toString();
	}

	private static void store(String expr, long time, boolean favorite)
	{
		ContentValues v = new ContentValues();
		v.put("expr", expr);
		// The result is the text before the first '+', so "12+0" stores 12. expr must contain a
		// '+'.
		v.put("result", expr.substring(0, expr.indexOf('+')));
		// Rows are listed newest first by this time, so a larger i shows higher.
		v.put("updated_time", time);
		v.put("favorite", favorite);
		CalculatorDatabase.getInstance().getWritableDatabase().insert("expr", null, v);
	}

	@Test
	public void drawerListsStarsCopiesTapsAndClears() throws Exception
	{
		ListView all = startWithThreeRows();
		assertTrue(drawerOpen());
		// Newest first: 3+3 was computed last.
		assertEquals(List.of("3+3=6", "2+2=4", "1+1=2"), rows(all));
		assertFalse(((TextView)all.getChildAt(0).findViewById(R.id.time)).getText().toString().isEmpty());
		// Stars 2+2, which then becomes the only row in the favourites tab.
		all.getChildAt(1).findViewById(R.id.favorite).performClick();
		idle();
		tab(1);
		assertEquals(List.of("2+2=4"), rows(list(1)));
		tab(0);
		all.getChildAt(2).findViewById(R.id.copy_expr).performClick();
		ClipboardManager clip = activity.getSystemService(ClipboardManager.class);
		assertEquals("1+1=2", clip.getPrimaryClip().getItemAt(0).getText().toString());
		// Tapping the 1+1 row closes the drawer and puts its result, 2, into the input.
		shadowOf(all).performItemClick(2);
		idle();
		assertFalse(drawerOpen());
		assertEquals("2", input());
		openDrawer();
		activity.findViewById(R.id.clear_all).performClick();
		// Clear-all asks first. Only after OK are both tabs empty, and the favourites page shows
		// its empty layout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(OK).performClick();
		idle();
		assertEquals(0, all.getCount());
		tab(1);
		assertEquals(0, list(1).getCount());
		assertEquals(View.VISIBLE, ((View)list(1).getParent()).findViewById(R.id.empty_layout).getVisibility());
	}

	@Test
	public void rowMenuNamesSharesMovesNotifiesAndRemoves() throws Exception
	{
		ListView all = startWithThreeRows();
		// The name shows as a "rent:" prefix on that row only.
		rename(all, 1, "rent");
		assertEquals(List.of("3+3=6", "rent:2+2=4", "1+1=2"), rows(all));
		pick(all, 1, R.string.share_expression_to);
		Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("text/plain", share.getType());
		// A named row is shared as its name, a newline, then expr=result.
		assertEquals("rent\n2+2=4", share.getStringExtra(Intent.EXTRA_TEXT));
		pick(all, 1, R.string.send_to_notification);
		Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("rent", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("2+2=4", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Removing row 0 (3+3) shifts the named row up to position 0.
		pick(all, 0, R.string.remove);
		assertEquals(List.of("rent:2+2=4", "1+1=2"), rows(all));
		// Moving the expression puts the text before "=" into the input and closes the drawer.
		pick(all, 0, R.string.move_expression_to_input);
		assertFalse(drawerOpen());
		assertEquals("2+2", input());
	}

	@Test
	public void pagesThirtyRowsThenLoadsTheRestAtTheEnd() throws Exception
	{
		for( int i = 1; i <= 35; i++ )
			store(i + "+0", 1000L * i, false);
		activity = Robolectric.setupActivity(CalculatorActivity.class);
		ListView all = openDrawer();
		// Only 30 rows bind at first. The 31st item is the footer, which rows() skips.
		assertEquals(31, all.getCount()); // 30 rows and the "more" footer
		assertEquals("35+0=35", rows(all).get(0));
		// Selecting the footer loads the remaining 5 rows and drops the footer, so the count
		// becomes 35 with the oldest, 1+0, last.
		all.setSelection(all.getCount() - 1);
		idle();
		assertEquals(35, all.getCount());
		assertEquals("1+0=1", rows(all).get(34));
	}

	@Test
	public void removeOlderAsksInRedAndDeletesOnlyInItsTab() throws Exception
	{
		long now = System.currentTimeMillis();
		for( int i = 1; i <= 5; i++ )
			store(i + "+0", now - 6000 + 1000 * i, i % 2 == 1); // odd rows are favourites
		activity = Robolectric.setupActivity(CalculatorActivity.class);
		ListView all = openDrawer();
		AlertDialog confirm = pick(all, 1, R.string.remove_older_than_this);
		// 0xffff0000 is opaque red in ARGB. The OK button warns that this deletes.
		assertEquals(0xffff0000, confirm.getButton(OK).getCurrentTextColor());
		confirm.getButton(CANCEL).performClick();
		idle();
		// Cancel deletes nothing, and all five rows stay.
		assertEquals(5, all.getCount());
		pick(all, 1, R.string.remove_older_than_this).getButton(OK).performClick();
		idle();
		// Row 1 is 4+0. In the all tab, only the older non-favourite 2+0 goes, while the
		// favourites 3+0 and 1+0 stay.
		assertEquals(List.of("5+0=5", "4+0=4", "3+0=3", "1+0=1"), rows(all));
		tab(1);
		// In the favourites tab, row 1 is 3+0, so the older favourite 1+0 is deleted, and the all
		// tab loses it too.
		pick(list(1), 1, R.string.remove_older_than_this).getButton(OK).performClick();
		idle();
		assertEquals(List.of("5+0=5", "3+0=3"), rows(list(1)));
		tab(0);
		assertEquals(List.of("5+0=5", "4+0=4", "3+0=3"), rows(all));
	}

	@Test
	public void nameDialogKeepsOldNameAndAnEmptyNameHidesTheLabel() throws Exception
	{
		ListView all = startWithThreeRows();
		rename(all, 2, "rent");
		// The dialog is prefilled with "rent". Saving an empty name hides the label, so the rows
		// read as unnamed again.
		assertEquals("rent", rename(all, 2, ""));
		assertEquals(List.of("3+3=6", "2+2=4", "1+1=2"), rows(all));
	}

	@Test
	public void closedDrawerReloadsNewRowsAndMenuTogglesFavourite() throws Exception
	{
		startWithThreeRows();
		// Back closes the drawer, so 4+4 is computed while it is closed and must appear when it
		// reopens.
		activity.onBackPressed();
		press(R.id.num4, R.id.plus, R.id.num4, R.id.calc);
		ListView all = openDrawer();
		assertEquals(List.of("4+4=8", "3+3=6", "2+2=4", "1+1=2"), rows(all));
		pick(all, 0, R.string.toggle_favorite);
		tab(1);
		assertEquals(List.of("4+4=8"), rows(list(1)));
		pick(list(1), 0, R.string.move_result_to_input);
		// After calc the input holds 8, and moving the result appends another 8.
		assertEquals("88", input());
	}

	@Test
	public void shortHistoryShowsTheSettingsCountAndLongClearEmptiesIt() throws Exception
	{
		for( int i = 1; i <= 3; i++ )
			store(i + "+0", 1000L * i, false);
		// Stored before the activity starts, so the strip is built with a two-row limit.
		AppSettings.shortHistoryCount.setInt(2);
		activity = Robolectric.setupActivity(CalculatorActivity.class);
		idle();
		ViewGroup strip = activity.contentController.historyView.layout;
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(2, strip.getChildCount());
		// The strip shows the latest two rows, oldest first. After 4+4 it slides to 3+0 and 4+4.
		assertEquals("2+0=2", ((TextView)strip.getChildAt(0)).getText().toString());
		press(R.id.num4, R.id.plus, R.id.num4, R.id.calc, R.id.clear);
		assertEquals("3+0=3", ((TextView)strip.getChildAt(0)).getText().toString());
		assertEquals("4+4=8", ((TextView)strip.getChildAt(1)).getText().toString());
		// Tapping a strip entry puts that row's result, 3, into the input.
		strip.getChildAt(0).performClick();
		idle();
		assertEquals("3", input());
		// A long press on C empties the history, and the strip then hides.
		activity.findViewById(R.id.clear).performLongClick();
		idle();
		assertEquals(View.GONE, strip.getVisibility());
	}
}
