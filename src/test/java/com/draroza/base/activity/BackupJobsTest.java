/*
 * Tests backup and restore of the history database through BackupDataActivity. The document picker
 * is replaced by a content provider under the authority "docs" that serves files from a temporary
 * folder. pick taps a button, checks the picker's intent and request code, then returns the chosen
 * uri as a RESULT_OK result. The first test backs up, adds a row and restores, expecting only the
 * backed-up row and a calculator relaunch; the second restores from a missing file and expects an
 * error toast with the data untouched.
 */
package com.draroza.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import app.TestState;
import app.database.ExprRow;
import app.database.ExprTable;
import app.ui.ids.ServiceLocator;

import com.draroza.calculator.R;
import com.draroza.calculator.activity.CalculatorActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest
{
	/**
	 * Plays the document picker's provider: content://docs/NAME is the file NAME in the folder.
	 */
	public static class DocumentsProvider extends ContentProvider
	{
		/**
		 * Static so setUp can set it before Robolectric creates the provider instance.
		 */
		static File folder;

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
		{
			// The last path segment is the file name. Opening a missing file for reading throws
			// FileNotFoundException, which is how "missing.db" fails.
			return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
		{
			// Every query gets one DISPLAY_NAME row holding the file name, which the backup
			// success message ends with.
			MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
			cursor.addRow(new Object[] { uri.getLastPathSegment() });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
		DocumentsProvider.folder = temp.getRoot();
		// Registered after the folder is set, since openFile reads it.
		Robolectric.setupContentProvider(DocumentsProvider.class, "docs");
	}

	private static List<ExprRow> history()
	{
		// History rows as seen through ExprTable.
		return ServiceLocator.get(ExprTable.class).queryPage(false, 30, null);
	}

	/** Taps the key and answers the picker it opens with the uri. */
	private static void pick(BackupDataActivity activity, int key, String action, int requestCode, Uri uri)
	{
		activity.findViewById(key).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, request.intent.getAction());
		assertEquals(requestCode, request.requestCode);
		// Delivers the result to the activity as if the picker had returned this uri.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private static AlertDialog latestDialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void pressOk(AlertDialog dialog)
	{
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backupThenRestoreBringsBackTheBackedUpRowsAndRelaunches()
	{
		ServiceLocator.get(ExprTable.class).insert("1+2", "3");
		BackupDataActivity activity = Robolectric.setupActivity(BackupDataActivity.class);
		Uri uri = Uri.parse("content://docs/calculator-backup.db");
		pick(activity, R.id.backup, Intent.ACTION_CREATE_DOCUMENT, 102, uri);
		assertEquals(activity.getString(R.string.backup_data_succeeded) + "\n\ncalculator-backup.db",
				shadowOf(latestDialog()).getMessage().toString());
		pressOk(latestDialog());
		assertTrue(activity.isFinishing());

		ServiceLocator.get(ExprTable.class).insert("2x5", "10");
		assertEquals(2, history().size());
		activity = Robolectric.setupActivity(BackupDataActivity.class);
		pick(activity, R.id.restore, Intent.ACTION_OPEN_DOCUMENT, 103, uri);
		AlertDialog confirm = latestDialog();
		assertEquals(activity.getString(R.string.confirm_restore_backup_data), shadowOf(confirm).getMessage().toString());
		// The restore confirmation's positive button is expected to be red.
		assertEquals(Color.RED, confirm.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
		pressOk(confirm);

		List<ExprRow> rows = history();
		// The restore replaced the table: the row added after the backup is gone.
		assertEquals(1, rows.size());
		assertEquals("1+2", rows.get(0).expr);
		assertEquals(activity.getString(R.string.restore_data_succeeded), shadowOf(latestDialog()).getMessage().toString());
		pressOk(latestDialog());
		Intent relaunch = shadowOf(activity).getNextStartedActivity();
		assertEquals(CalculatorActivity.class.getName(), relaunch.getComponent().getClassName());
		// Masked so only the new-task and clear-task flags are compared.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				relaunch.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

	@Test
	public void restoreFromUnreadableUriShowsUnknownErrorAndKeepsData()
	{
		ServiceLocator.get(ExprTable.class).insert("1+2", "3");
		BackupDataActivity activity = Robolectric.setupActivity(BackupDataActivity.class);
		pick(activity, R.id.restore, Intent.ACTION_OPEN_DOCUMENT, 103, Uri.parse("content://docs/missing.db"));
		// Confirming the restore makes the provider fail to open the file; the toast shows
		// error_unknown and the existing row stays.
		pressOk(latestDialog());
		assertEquals(activity.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
		assertEquals(1, history().size());
	}
}
