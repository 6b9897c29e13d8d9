/*
 * Checks theme switching from settings. Picking a theme in the settings dialog installs its files
 * in the theme directory and asks for a calculator restart in a fresh task; later launches apply
 * the theme's colours. A missing version.json marks an installed theme as outdated, and the next
 * launch then shows a non-cancelable reinstall prompt. ThemeManager is a process-wide singleton,
 * so setUp and tearDown both load the default theme.
 */
package app.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.TestState;
import app.net.BackgroundTask;
import app.settings2.ThemeList;

import com.draroza.base.view.CommonSettingsView;
import com.draroza.calculator.R;
import com.draroza.calculator.activity.CalculatorActivity;
import com.draroza.calculator.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static app.TestState.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest
{
	private static final int BROWN_BG = Color.parseColor("#EFEBE9");

	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
		// Starts each test on the default theme, whatever an earlier test left.
		ThemeManager.getInstance().load(0, -1, false);
	}

	/** The theme manager is a process-wide singleton: leave it on the default theme. */
	@After
	public void tearDown()
	{
		ThemeManager.getInstance().load(0, -1, false);
	}

	/**
	 * Idles the main looper first so clicks hand their work to the executor, waits for that work,
	 * then idles again to run the results it posted back.
	 */
	private static void drain() throws Exception
	{
		shadowOf(Looper.getMainLooper()).idle();
		BackgroundTask.executor.submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the app theme row and expects three choices. The tests use position 1 for the brown
	 * theme and 0 for the default.
	 */
	private static SettingsActivity pickTheme(int position) throws Exception
	{
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(R.id.app_theme).performClick();
		drain();
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, position, position);
		drain();
		return settings;
	}


	/** The restart the theme switch asks for: the launcher, clearing the task. */
	private static void assertRestarted(Activity from)
	{
		Intent restart = shadowOf(from).getNextStartedActivity();
		assertEquals(CalculatorActivity.class.getName(), restart.getComponent().getClassName());
		// Masking ignores any other flags on the intent, so only the new-task and clear-task bits
		// are compared.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(flags, restart.getFlags() & flags);
	}

	private static int background(View view)
	{
		// A background that is not a plain colour reads as 0, so a comparison fails instead of
		// throwing.
		return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable)view.getBackground()).getColor() : 0;
	}

	private static File versionFile(int themeId)
	{
		// The file name is appended directly, so the directory returned by getThemeDirectory must
		// end with a separator.
		return new File(ThemeHelper.getThemeDirectory(RuntimeEnvironment.getApplication(), themeId) + "version.json");
	}

	@Test
	public void brownInstallsAndRestartsThemedThenDefaultComesBackWithoutInstall() throws Exception
	{
		SettingsActivity settings = pickTheme(1);
		assertRestarted(settings);
		assertTrue(versionFile(ThemeList.brownTheme.resId).exists());

		CalculatorActivity calc = Robolectric.setupActivity(CalculatorActivity.class);
		// No dialog is showing, meaning the freshly installed theme is not treated as outdated.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(BROWN_BG, background(calc.findViewById(android.R.id.content)));
		assertEquals(Color.parseColor("#3E2723"), ((TextView)calc.findViewById(R.id.num1_text)).getCurrentTextColor());
		assertEquals(Color.parseColor("#4E342E"), calc.getWindow().getStatusBarColor());
		settings = Robolectric.setupActivity(SettingsActivity.class);
		assertEquals("Brown theme", ((CommonSettingsView)settings.findViewById(R.id.app_theme)).getValueText());

		settings = pickTheme(0);
		assertRestarted(settings);
		// The default theme leaves no installed files behind.
		assertFalse(versionFile(ThemeList.defaultTheme.resId).exists());
		calc = Robolectric.setupActivity(CalculatorActivity.class);
		assertFalse(background(calc.findViewById(android.R.id.content)) == BROWN_BG);
	}

	@Test
	public void outdatedInstalledThemeAsksToReinstallOnLaunch() throws Exception
	{
		pickTheme(1);
		// Deleting the version file makes the installed theme look outdated on the next launch.
		assertTrue(versionFile(ThemeList.brownTheme.resId).delete());

		CalculatorActivity calc = Robolectric.setupActivity(CalculatorActivity.class);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertFalse(shadowOf(prompt).isCancelable());
		((android.app.AlertDialog)prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		drain();
		assertTrue(versionFile(ThemeList.brownTheme.resId).exists());
		// Confirming the prompt reinstalls the theme files and then asks for the same restart.
		assertRestarted(calc);
	}
}
