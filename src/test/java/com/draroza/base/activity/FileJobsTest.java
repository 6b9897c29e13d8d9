/*
 * Checks the file browser, the viewer it opens and the folder picker through their real screens
 * under Robolectric. Files are written into the app's data directory or external storage first;
 * the tests then press list rows, read the latest dialog and start each requested activity by hand
 * from the intent the previous screen asked for. Every helper that presses something runs the main
 * looper afterwards, so posted UI work has happened before the next assertion. The tests share no
 * state except the file system and the latest-dialog record.
 */
package com.draroza.base.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.TestState;

import com.draroza.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static app.TestState.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileJobsTest
{
	/**
	 * Both storage permissions, in the order the picker's permission callback receives them
	 * together with their results.
	 */
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * The app's data directory, which the internal-storage browser lists; each test writes its
	 * files here before opening a browser.
	 */
	private File data;

	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
		data = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
	}

	private static void idle()
	{
		// Runs every task queued on the main looper, so lists filled or dialogs shown by a posted
		// step exist before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog dialog()
	{
		// Always the newest alert dialog, so each helper acts on whatever the last press opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static List<String> texts(ListView list)
	{
		List<String> out = new ArrayList<>();
		// Only rows laid out as children are read, so an entry scrolled off screen is missing from
		// the result.
		for( int i = 0; i < list.getChildCount(); i++ )
			out.add(find(list.getChildAt(i), TextView.class).getText().toString());
		return out;
	}

	/** Presses a shown row of a list; a long press when longPress is set. Folder rows take their own clicks. */
	private static void press(ListView list, String text, boolean longPress)
	{
		// The row's child index doubles as its adapter position and id, which holds only while the
		// list is scrolled to the top.
		int i = texts(list).indexOf(text);
		assertTrue(text + " not in " + texts(list), i >= 0);
		if( longPress )
			list.getChildAt(i).performLongClick();
		else if( list instanceof RecyclerView )
			list.getChildAt(i).performClick();
		else
			list.performItemClick(list.getChildAt(i), i, i);
		idle();
	}

	/** A user's long press: the finger stays on the row past the long-press time, then lifts. */
	private static void hold(ListView list, String text)
	{
		View row = list.getChildAt(texts(list).indexOf(text));
		// Touches the centre of the row in list coordinates, so the event lands on that row when
		// dispatched to the list.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the looper clock by a second passes the long-press timeout, so the list's
		// pending long-press callback fires before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static void ok()
	{
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static void pick(String item)
	{
		// Finds the first ListView in the dialog's window, which is the dialog's item list.
		press(find(dialog().getWindow().getDecorView(), ListView.class), item, false);
	}

	private static File write(File file, String text) throws Exception
	{
		// Overwrites any earlier content; returning the file lets a test write and keep it in one
		// line.
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent)
	{
		// setup() drives the activity through create, start and resume, so its views are laid out
		// when returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the viewer the browser asked for. */
	private static Activity viewer(Activity browser)
	{
		// Takes the intent off the browser's queue, so a second call sees only the next request.
		Intent intent = shadowOf(browser).getNextStartedActivity();
		assertEquals(TestViewerActivity.class.getName(), intent.getComponent().getClassName());
		// Reusing the browser's intent carries its extras, such as the file path, into the viewer.
		return start(TestViewerActivity.class, intent);
	}

	@Test
	public void browseInternalFolderViewDeleteAndCopyFiles() throws Exception
	{
		File text = write(new File(data, "notes.txt"), "milk 2.49\neggs 3.10\n");
		File image = new File(data, "pic.png");
		try( FileOutputStream out = new FileOutputStream(image) )
		{
			// A 4 by 3 bitmap; the width of 4 checked later shows the viewer decoded this file and
			// not some other image.
			Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		new File(data, "logs").mkdir();
		write(new File(data, "logs/a.log"), "x");

		FileBrowserActivity browser = start(FileBrowserActivity.class, new Intent().putExtra("param", "INTERNAL"));
		idle();
		assertEquals("Internal storage", browser.getActionBar().getTitle());
		ListView list = browser.findViewById(R.id.listView);
		// Folders are listed with a "[Dir] " prefix, files by bare name.
		assertTrue(texts(list).containsAll(List.of("notes.txt", "pic.png", "[Dir] logs")));

		press(list, "notes.txt", false);
		// A short press on a file opens the same action list that a long press gives later.
		assertEquals(List.of("View by text file", "View by image file", "Delete file", "Copy to external dir"), texts(find(dialog().getWindow().getDecorView(), ListView.class)));
		pick("View by text file");
		Activity textViewer = viewer(browser);
		assertEquals("Text viewer", textViewer.getActionBar().getTitle());
		assertEquals("milk 2.49\neggs 3.10\n", ((TextView)textViewer.findViewById(R.id.text)).getText().toString());

		press(list, "pic.png", true);
		pick("View by image file");
		Activity imageViewer = viewer(browser);
		assertEquals(4, ((BitmapDrawable)((ImageView)imageViewer.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());

		press(list, "notes.txt", true);
		pick("Copy to external dir");
		String message = shadowOf(dialog()).getMessage().toString();
		assertTrue(message, message.matches("Copy to log-\\d{8}-\\d{6}\nsucceeded!"));
		// "Copy to " is eight characters, so substring(8, index of the newline) keeps only the
		// log-… folder name, which is resolved under the external storage root.
		File copy = new File(Environment.getExternalStorageDirectory(), message.substring(8, message.indexOf('\n')) + "/notes.txt");
		assertEquals("milk 2.49\neggs 3.10\n", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));

		press(list, "notes.txt", true);
		pick("Delete file");
		assertEquals("Deleted", shadowOf(dialog()).getMessage().toString());
		// The browser's delete removes the file from disk, not just the row.
		assertFalse(text.exists());

		press(list, "[Dir] logs", false);
		Intent next = shadowOf(browser).getNextStartedActivity();
		// Pressing a folder only asks for a new browser; the test must start it from that intent
		// to see the folder's contents.
		FileBrowserActivity sub = start(FileBrowserActivity.class, next);
		idle();
		assertEquals("logs", sub.getActionBar().getTitle());
		assertEquals(List.of("a.log"), texts(sub.findViewById(R.id.listView)));
	}

	@Test
	public void viewerSaysWhatItCannotShowAndFolderDeleteIsNotOffered() throws Exception
	{
		File notImage = write(new File(data, "plain.txt"), "words");
		// A text file given as an image is refused with its path and a reason in a dialog instead
		// of crashing the viewer.
		Activity viewer = start(TestViewerActivity.class, TestViewerActivity.imageIntent(RuntimeEnvironment.getApplication(), "Image", notImage.getPath()));
		assertEquals(notImage + "\nNot image file", shadowOf(dialog()).getMessage().toString());
		// A path that does not exist is refused the same way, with the text-file reason.
		viewer = start(TestViewerActivity.class, TestViewerActivity.textFileIntent(viewer, "Text", data + "/no.txt"));
		assertEquals(data + "/no.txt\nNot text file", shadowOf(dialog()).getMessage().toString());
		viewer = start(TestViewerActivity.class, TestViewerActivity.createIntent(viewer, "Log", "line"));
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.text_layout).getVisibility());
		assertEquals("line", ((TextView)viewer.findViewById(R.id.text)).getText().toString());

		new File(data, "cache2").mkdir();
		// The extra_internal flag also makes the browser list the data directory, so cache2
		// appears as a row.
		FileBrowserActivity browser = start(FileBrowserActivity.class, new Intent().putExtra("extra_internal", true));
		idle();
		ListView list = browser.findViewById(R.id.listView);
		// The long press goes through real touch events here, not performLongClick, so the folder
		// row's own touch handling is exercised.
		hold(list, "[Dir] cache2");
		pick("Delete directory");
		assertEquals("Not implemented", ShadowToast.getTextOfLatestToast());
		// Choosing the folder action leaves the directory on disk and starts no other screen.
		assertTrue(new File(data, "cache2").exists());
		assertEquals(null, shadowOf(browser).getNextStartedActivity());
	}

	private static List<String> folders(SelectDirectoryActivity activity)
	{
		// Idles first so the listing refreshed by the last action is laid out before it is read.
		idle();
		return texts(activity.directoryBrowser.currentState.listView);
	}

	@Test
	public void selectDirectoryBrowsesCreatesAndReturnsThePath() throws Exception
	{
		File root = Environment.getExternalStorageDirectory();
		for( String name : new String[] {"Music", "alpha", "Beta"} )
			new File(root, name + "/inner").mkdirs();
		write(new File(root, "file.txt"), "x");

		SelectDirectoryActivity activity = start(SelectDirectoryActivity.class, null);
		// The picker asks for storage access on start with request code 1002 and shows nothing
		// until the result arrives.
		assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		activity.onRequestPermissionsResult(1002, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals("Select folder", find(activity.getActionBar().getCustomView(), TextView.class).getText().toString());
		List<String> shown = folders(activity);
		// Case-insensitive order: alpha, Beta, Music; a plain String sort would put Beta and Music
		// before alpha, since capitals sort first.
		assertTrue(shown.toString(), shown.indexOf("alpha") < shown.indexOf("Beta") && shown.indexOf("Beta") < shown.indexOf("Music"));
		// Plain files are left out; only folders can be picked.
		assertFalse(shown.contains("file.txt"));

		press(activity.directoryBrowser.currentState.listView, "alpha", false);
		assertEquals(List.of("inner"), folders(activity));
		activity.onBackPressed();
		// Back inside the picker returns to the parent folder instead of closing the activity.
		assertEquals(root.getAbsolutePath(), activity.directoryBrowser.currentState.path);

		shadowOf(activity).clickMenuItem(R.id.menu_create_directory);
		assertEquals("Create folder", shadowOf(dialog()).getTitle().toString());
		EditText name = find(dialog().getWindow().getDecorView(), EditText.class);
		// Each refused name shows its toast and keeps the dialog open, so the user can correct the
		// name in place.
		for( String[] refused : new String[][] {{"", "Enter a value."}, {"alpha", "A file with this name already exists."}, {"a/b", "The name contains characters not allowed in a file name."}} )
		{
			name.setText(refused[0]);
			ok();
			idle();
			assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
			assertTrue(dialog().isShowing());
		}
		name.setText("notes");
		ok();
		assertFalse(dialog().isShowing());
		assertTrue(new File(root, "notes").isDirectory());
		// A created folder appears in the refreshed listing of the current folder.
		assertTrue(folders(activity).contains("notes"));

		press(activity.directoryBrowser.currentState.listView, "notes", false);
		shadowOf(activity).clickMenuItem(R.id.menu_select_directory);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The chosen path is returned as the "path" extra, and the picker then finishes.
		assertEquals(new File(root, "notes").getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void selectDirectoryWithoutPermissionExplainsAndCloses()
	{
		SelectDirectoryActivity activity = start(SelectDirectoryActivity.class, null);
		// With both permissions denied, the picker explains and closes instead of listing
		// anything.
		activity.onRequestPermissionsResult(1002, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals("This needs access to the storage.", shadowOf(dialog()).getMessage().toString());
		// The explanation cannot be cancelled, so OK is the only way out and it finishes the
		// activity.
		assertFalse(shadowOf(dialog()).isCancelable());
		ok();
		idle();
		assertTrue(activity.isFinishing());
	}
}
