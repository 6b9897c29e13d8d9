/*
 * Runs one activity of the app headlessly, driven by system properties, and reports what ends up
 * on screen. The activity is built with the chosen extras, then each press is applied to the
 * topmost window, a dialog if one shows, with the looper and real time advanced after every step
 * so background work can post back. Finally the visible texts are printed with their view id names
 * and the top window is drawn into a PNG file.
 */
package com.draroza.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs an activity of the app under Robolectric with the real MyApp,
 * presses the views named in -Dpress (comma separated id names, "~name" for a long click, "menu:name"
 * for an options-menu item by id name or number), prints the texts on screen and writes the window as
 * a PNG (-Dpng, default target/screen.png).
 * -Dactivity names the activity class (default: the launcher), -Dextras gives boolean/int/string extras
 * as key=value pairs separated by commas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void run() throws Exception
	{
		String qualifiers = System.getProperty("qualifiers", "w411dp-h731dp-xhdpi");
		// Qualifiers must be set before the activity is built so its resources are resolved for
		// that screen size and density.
		RuntimeEnvironment.setQualifiers(qualifiers);
		String name = System.getProperty("activity", "com.draroza.calculator.activity.CalculatorActivity");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
		// Entries without '=' are skipped; a value keeps everything after the first '=', so it may
		// itself contain '='.
		for( String pair : System.getProperty("extras", "").split(",") )
		{
			if( !pair.contains("=") )
				continue;
			String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
			// "count=5" becomes the int 5, "flag=true" a boolean, and "-5" stays a string because
			// the digit pattern has no sign; a digit string too long for an int makes parseInt
			// throw.
			if( value.equals("true") || value.equals("false") )
				intent.putExtra(key, Boolean.parseBoolean(value));
			else if( value.matches("[0-9]+") )
				intent.putExtra(key, Integer.parseInt(value));
			else
				intent.putExtra(key, value);
		}
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
		idle();
		// An empty property splits into one empty entry, which the isEmpty check skips.
		for( String press : System.getProperty("press", "").split(",") )
		{
			if( press.isEmpty() )
				continue;
			if( press.startsWith("menu:") )
			{
				String item = press.substring(5);
				// A numeric item is used as the menu id as given; otherwise the id name is looked
				// up in the app's package, giving 0 when it is unknown.
				shadowOf(activity).clickMenuItem(item.matches("\\d+") ? Integer.parseInt(item) : activity.getResources().getIdentifier(item, "id", activity.getPackageName()));
				idle();
				continue;
			}
			boolean longClick = press.startsWith("~");
			String idName = longClick ? press.substring(1) : press;
			// Looked up again for every press, so a dialog opened by the previous press is where
			// the next one lands.
			View root = topWindow(activity);
			View view = root.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
			if( view == null )
				view = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
			if( view == null )
				throw new IllegalArgumentException("no view " + idName);
			if( longClick )
				view.performLongClick();
			else
				view.performClick();
			idle();
		}
		View root = topWindow(activity);
		printTexts(root);
		// At least 1 by 1, because Bitmap.createBitmap rejects a zero width or height, as for a
		// window that was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String png = System.getProperty("png", "target/screen.png");
		try( FileOutputStream out = new FileOutputStream(png) )
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG: " + png);
	}

	/** Runs the main looper for 300 ms of its clock, giving background tasks time to post back. */
	private static void idle() throws InterruptedException
	{
		for( int i = 0; i < 10; i++ )
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			// The real sleep gives background threads wall-clock time; the looper advance alone
			// moves only the simulated clock.
			Thread.sleep(30);
		}
	}

	/** The latest showing dialog's window, else the activity's. */
	private static View topWindow(Activity activity)
	{
		// A dismissed dialog can still be the latest one, so it is used only while showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if( dialog != null && dialog.isShowing() )
			return dialog.getWindow().getDecorView();
		return activity.getWindow().getDecorView();
	}

	private static void printTexts(View view)
	{
		// An invisible view is skipped together with all its children.
		if( view.getVisibility() != View.VISIBLE )
			return;
		if( view instanceof TextView && ((TextView)view).getText().length() > 0 )
		{
			String idName = "";
			try
			{
				// A view with no id makes the lookup throw, and it is printed with empty brackets.
				idName = view.getResources().getResourceEntryName(view.getId());
			}
			catch( RuntimeException e )
			{
				// a view without a resource id
			}
			System.out.println("[" + idName + "] " + ((TextView)view).getText());
		}
		if( view instanceof ViewGroup )
			for( int i = 0; i < ((ViewGroup)view).getChildCount(); i++ )
				printTexts(((ViewGroup)view).getChildAt(i));
	}
}
