/*
 * Tests the database viewer. The viewer shows a table-picker dialog, loads rows in pages in the
 * background, and answers long clicks on cells and row names with edit, copy and delete actions.
 * Searching builds a LIKE filter kept in whereClause. Every interaction is followed by drain
 * because loads run on the background executor and post their results to the main looper.
 */
package com.draroza.base.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.TestState;
import app.database.ExprTable;
import app.net.BackgroundTask;
import app.ui.ids.DatabaseProvider;
import app.ui.ids.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static app.TestState.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DatabaseViewerJobsTest
{
	/**
	 * Set by open and read by cell, column and search.
	 */
	private DatabaseViewerActivity activity;

	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
	}

	/** Lets the background loads and their results on the main thread run. */
	private static void drain() throws Exception
	{
		// Three rounds of idling and waiting cover work that passes between the main thread and
		// the executor more than once.
		for( int i = 0; i < 3; i++ )
		{
			shadowOf(Looper.getMainLooper()).idle();
			BackgroundTask.executor.submit(() -> { }).get();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks an entry of the list in the dialog on top. */
	private static void pick(String item) throws Exception
	{
		ListView list = find(dialog().getWindow().getDecorView(), ListView.class);
		for( int i = 0; i < list.getCount(); i++ )
			if( item.equals(list.getItemAtPosition(i)) )
			{
				// Passes the adapter's real row view rather than null.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				drain();
				return;
			}
		fail(item + " is not in the list");
	}

	private static void ok() throws Exception
	{
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		drain();
	}

	private void open(String table) throws Exception
	{
		activity = Robolectric.setupActivity(DatabaseViewerActivity.class);
		drain();
		assertEquals("Tables", shadowOf(dialog()).getTitle().toString());
		pick(table);
	}

	/** The value cell of a shown row; columns count from the one after the frozen first column. */
	private TextView cell(int row, int column)
	{
		// Each child of valueColumn is one shown row holding its cells.
		return (TextView)((ViewGroup)activity.dataView.valueColumn.getChildAt(row)).getChildAt(column);
	}

	private int column(String name)
	{
		return java.util.Arrays.asList(activity.tableHeader.columnNames).indexOf(name);
	}

	private void search(String column, String keyword) throws Exception
	{
		assertTrue(activity.searchItem.isEnabled());
		// Menu item 2 opens the search dialog.
		shadowOf(activity).clickMenuItem(2);
		assertEquals("Searching", shadowOf(dialog()).getTitle().toString());
		find(dialog().getWindow().getDecorView(), Spinner.class).setSelection(column(column));
		// Idles so the spinner's selection is delivered before the keyword is set.
		shadowOf(Looper.getMainLooper()).idle();
		find(dialog().getWindow().getDecorView(), EditText.class).setText(keyword);
		ok();
	}

	private static String expr(long id)
	{
		SQLiteDatabase db = DatabaseProvider.getDbHelper().getReadableDatabase();
		// The id is bound as a parameter.
		return DatabaseUtils.stringForQuery(db, "SELECT expr FROM expr WHERE rowid=?", new String[] {String.valueOf(id)});
	}

	@Test
	public void pickTablePageSearchEditAndDeleteRows() throws Exception
	{
		ExprTable table = ServiceLocator.get(ExprTable.class);
		long plus = table.insert("1+1", "2");
		// 301 rows in all. The first load shows 300 of them, and "more" loads the last one and
		// then disables itself.
		for( int i = 0; i < 300; i++ )
			table.insert("3x3", "9");
		open("expr");
		assertEquals("expr", activity.getActionBar().getTitle());
		assertEquals("300 items", activity.getActionBar().getSubtitle());
		long time = DatabaseUtils.longForQuery(DatabaseProvider.getDbHelper().getReadableDatabase(), "SELECT updated_time FROM expr WHERE rowid=?", new String[] {String.valueOf(plus)});
		// The updated_time cell shows the stored number unformatted.
		assertEquals(String.valueOf(time), cell(0, column("updated_time")).getText().toString());

		assertTrue(activity.moreItem.isEnabled());
		shadowOf(activity).clickMenuItem(1);
		drain();
		assertEquals(301, activity.dataView.valueColumn.getChildCount());
		assertEquals("301 items", activity.getActionBar().getSubtitle());
		assertFalse(activity.moreItem.isEnabled());

		search("expr", "+");
		// The subtitle gives the count, the column and the keyword in quotes.
		assertEquals("1 items by expr:\"+\"", activity.getActionBar().getSubtitle());
		assertEquals("1+1", cell(0, column("expr")).getText().toString());

		assertTrue(cell(0, column("expr")).performLongClick());
		pick("Edit value");
		find(dialog().getWindow().getDecorView(), EditText.class).setText("2+2");
		ok();
		assertEquals("2+2", expr(plus));
		assertEquals("2+2", cell(0, column("expr")).getText().toString());

		// Long-clicking the row name deletes that row; the filtered view is then empty and 300
		// rows remain in the table.
		assertTrue(activity.dataView.nameColumn.getChildAt(0).performLongClick());
		assertEquals("Do you want to delete?", shadowOf(dialog()).getMessage().toString());
		ok();
		assertEquals(0, activity.dataView.nameColumn.getChildCount());
		assertEquals(0, activity.dataView.valueColumn.getChildCount());
		assertEquals(300, DatabaseUtils.queryNumEntries(DatabaseProvider.getDbHelper().getReadableDatabase(), "expr"));
	}

	@Test
	public void copyAndFailedSearchesKeepTheShownRows() throws Exception
	{
		ExprTable table = ServiceLocator.get(ExprTable.class);
		table.insert("1+1", "2");
		table.insert("it's", "0");
		open("expr");
		assertFalse(activity.moreItem.isEnabled());

		assertTrue(cell(1, column("expr")).performLongClick());
		pick("Copy value");
		ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("it's", clipboard.getText().toString());

		// a quote in the keyword stays inside the LIKE text
		search("expr", "'");
		assertEquals("1 items by expr:\"'\"", activity.getActionBar().getSubtitle());
		assertEquals("it's", cell(0, column("expr")).getText().toString());

		// no match: a message, and the filtered rows stay as they were
		search("result", "7");
		assertEquals("data not found!", shadowOf(dialog()).getMessage().toString());
		assertEquals(1, activity.dataView.valueColumn.getChildCount());
		// The filter from the earlier search stays in effect; its quote is doubled inside the SQL
		// string literal.
		assertEquals("expr LIKE '%''%'", activity.whereClause);

		// an empty keyword starts no search
		search("expr", "");
		// The dialog title is still "Searching", so the dialog stays open and the shown rows do
		// not change.
		assertEquals("Searching", shadowOf(dialog()).getTitle().toString());
		assertEquals(1, activity.dataView.valueColumn.getChildCount());
	}
}
