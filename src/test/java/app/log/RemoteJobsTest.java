/*
 * Runs the app's network jobs against an HTTP server started in-process on a free port over a
 * temporary folder: the launch version check with its update and rate prompts, log gating, comment
 * posting, crash reports and the debug test screen. setUp points the JVM proxy properties at that
 * server so the app's requests reach it. Tests shape the replies by writing version.json and read
 * what was posted from board.jsonl. Each action that sends a request must be followed by drain,
 * because the work runs on the background executor and the HTTP client's dispatcher before results
 * reach the main looper.
 */
package app.log;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import app.TestState;
import app.net.BackgroundTask;
import app.settings.AppSettings;
import app.util.AppInfo;

import com.draroza.base.activity.CrashReportActivity;
import com.draroza.base.activity.SendCommentActivity;
import com.draroza.base.activity.TestActivity;
import com.draroza.base.view.CommonSettingsView;
import com.draroza.calculator.activity.CalculatorActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Dispatcher;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server jobs (version check, comments, crash and log reports) against the server stand-in,
 * started in-process on a free port; the JVM's HTTP proxy properties point the app's own address
 * at it, as the README does for a user.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteJobsTest
{
	/**
	 * A fresh folder per test, so board and version files never carry over from one test to the
	 * next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private File dir;
	/**
	 * Proxy properties as they were before the test; tearDown puts them back so other tests in the
	 * same JVM are unaffected.
	 */
	private String oldHost, oldPort;

	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
		CrashHandler.enabled = true; // CrashReportActivity turns it off for the rest of the process
		dir = folder.newFolder("server");
		// Port 0 lets the system choose a free port; the real port is read back from the server
		// address for the proxy property.
		server = Server.start(0, dir);
		oldHost = System.getProperty("http.proxyHost");
		oldPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void tearDown() throws Exception
	{
		server.stop(0);
		restore("http.proxyHost", oldHost);
		restore("http.proxyPort", oldPort);
	}

	/**
	 * A null value means the property was unset before the test, so it is cleared;
	 * System.setProperty rejects null values.
	 */
	private static void restore(String key, String value)
	{
		if( value == null )
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}

	/** Waits for the background executor and every request in flight, then runs the main looper. */
	private static void drain() throws Exception
	{
		// Blocks until an empty task, queued behind any pending background work, has run.
		BackgroundTask.executor.submit(() -> { }).get();
		Dispatcher dispatcher = RemoteLogger.InstanceHolder.instance.client.dispatcher();
		// Polling stops after 20 seconds so a hung request cannot stall the test; after that the
		// assertions fail instead.
		long end = System.currentTimeMillis() + 20000;
		while( dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end )
			Thread.sleep(10);
		// Runs the callbacks that finished requests posted to the main thread, such as dialogs and
		// toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * currentVersion is the larger of the two, so (124, 125) writes 125. The "e" log level in this
	 * reply is what testScreenRows relies on at its end.
	 */
	private void writeVersion(int minVersion, int recommendVersion) throws Exception
	{
		Files.write(new File(dir, "version.json").toPath(), ("{\"code\":0,\"minVersion\":" + minVersion
				+ ",\"currentVersion\":" + Math.max(minVersion, recommendVersion) + ",\"recommendVersion\":" + recommendVersion
				+ ",\"recommendIntervalDay\":7,\"description\":\"Version 125 is out\",\"logLevel\":\"e\"}").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * One JSON object per line. A missing file means nothing was posted and gives an empty list.
	 */
	private List<JSONObject> board() throws Exception
	{
		List<JSONObject> rows = new ArrayList<>();
		File file = new File(dir, "board.jsonl");
		if( file.exists() )
			for( String line : Files.readAllLines(file.toPath()) )
				rows.add(new JSONObject(line));
		return rows;
	}

	private static CalculatorActivity launch() throws Exception
	{
		// setup takes the activity through creation and resume, which starts the launch version
		// check; drain lets the reply arrive and any prompt appear.
		CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
		drain();
		return activity;
	}

	/** The launch's update or rate dialog, or null when none is showing. */
	private static AlertDialog prompt(CalculatorActivity activity)
	{
		// A dialog the activity holds but no longer shows counts as no prompt.
		Dialog dialog = activity.dialogDismisser.dialog;
		return dialog != null && dialog.isShowing() ? (AlertDialog)dialog : null;
	}

	private static String button(AlertDialog dialog, int which)
	{
		return dialog.getButton(which).getText().toString();
	}

	private static void click(AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(Dialog dialog)
	{
		return String.valueOf(shadowOf((AlertDialog)dialog).getMessage());
	}

	@Test
	public void launchAsksTheServerAndShowsUpdateOrRatePrompts() throws Exception
	{
		// The app reports version 124, so a minVersion of 125 makes the update required: a
		// non-cancelable dialog with Update and Exit.
		writeVersion(125, 125);
		AlertDialog required = prompt(launch());
		assertEquals("Version 125 is out", message(required));
		assertEquals("Update", button(required, AlertDialog.BUTTON_POSITIVE));
		assertEquals("Exit", button(required, AlertDialog.BUTTON_NEGATIVE));
		assertFalse(shadowOf(required).isCancelable());

		// Only a newer recommended version: update, later or never.
		TestState.reset();
		// minVersion 124 is met but 125 is recommended, so the dialog offers Later and Never
		// instead of Exit.
		writeVersion(124, 125);
		AlertDialog recommended = prompt(launch());
		assertEquals("Version 125 is out", message(recommended));
		assertEquals("Later", button(recommended, AlertDialog.BUTTON_NEUTRAL));
		assertEquals("Never", button(recommended, AlertDialog.BUTTON_NEGATIVE));

		// Same day: no second check (the required answer is not fetched); the rate prompt instead.
		writeVersion(125, 125);
		AlertDialog rate = prompt(launch());
		assertEquals("Do you like this calculator? Please rate it in the store.", message(rate));
	}

	@Test
	public void launchWithoutServerFailsQuietly() throws Exception
	{
		server.stop(0);
		CalculatorActivity activity = launch();
		assertNull(prompt(activity));
		assertFalse(activity.isFinishing());
		// A failed check leaves lastVersionCheckTime at 0, so the next launch tries again.
		assertEquals(0, AppSettings.lastVersionCheckTime.getLong());
	}

	@Test
	public void updateAndRateDecisions() throws Exception
	{
		// Thresholds are relative to the build's own version code.
		int version = AppInfo.getVersionCode();
		// Recommended: shown once the interval has passed since it was last shown, never after "Never"
		// until the server recommends a newer version still. Each launch below checks again.
		writeVersion(version, version + 1);
		// Shown 6 days ago, which is inside the 7-day recommendIntervalDay, so no prompt. Shown 8
		// days ago, below, is past it.
		AppSettings.lastRecommendShowingTime.setLong(System.currentTimeMillis() - 6 * 86400000L);
		assertNull(prompt(launch()));
		// Clearing the check time makes the next launch query the server again, since a check on
		// the same day is skipped.
		AppSettings.lastVersionCheckTime.setLong(0);
		AppSettings.lastRecommendShowingTime.setLong(System.currentTimeMillis() - 8 * 86400000L);
		click(prompt(launch()), AlertDialog.BUTTON_NEGATIVE);
		AppSettings.lastVersionCheckTime.setLong(0);
		AppSettings.lastRecommendShowingTime.setLong(0);
		// After "Never", even a last-shown time of 0 brings no prompt for the same recommended
		// version; version + 2 below brings it back.
		assertNull(prompt(launch()));
		writeVersion(version, version + 2);
		AppSettings.lastVersionCheckTime.setLong(0);
		assertEquals("Never", button(prompt(launch()), AlertDialog.BUTTON_NEGATIVE));

		// A failed check still decides from the stored answer of an earlier one.
		writeVersion(version + 1, version + 1);
		AppSettings.lastVersionCheckTime.setLong(0);
		// This launch stores the required answer of version + 1. The launch after the server stops
		// fails its check, still shows Exit from that stored answer, and clicking Exit finishes
		// the activity.
		launch();
		server.stop(0);
		AppSettings.lastVersionCheckTime.setLong(0);
		CalculatorActivity activity = launch();
		assertEquals("Exit", button(prompt(activity), AlertDialog.BUTTON_NEGATIVE));
		click(prompt(activity), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());

		// Rate prompt: "Later" postpones it, "Never" ends it.
		AppSettings.lastVersionCheckTime.setLong(System.currentTimeMillis());
		AlertDialog rate = prompt(launch());
		click(rate, AlertDialog.BUTTON_NEUTRAL);
		assertNull(prompt(launch()));
		// Moving the postponement 8 days back makes the rate prompt due again.
		AppSettings.ratePostponedTime.setLong(System.currentTimeMillis() - 8 * 86400000L);
		click(prompt(launch()), AlertDialog.BUTTON_NEGATIVE);
		AppSettings.ratePostponedTime.setLong(0);
		assertNull(prompt(launch()));
	}

	@Test
	public void isLoggableFollowsLevelVersionsAndSampling() throws Exception
	{
		RemoteLogger logger = RemoteLogger.InstanceHolder.instance;
		// Verbose passes by default. With level "w", Info is blocked while Warning and Fatal pass.
		assertTrue(logger.isLoggable(LogLevel.Verbose));
		AppSettings.logLevel.setString("w");
		assertFalse(logger.isLoggable(LogLevel.Info));
		assertTrue(logger.isLoggable(LogLevel.Warning));
		assertTrue(logger.isLoggable(LogLevel.Fatal));

		// When the comma list omits the app's version code, even Fatal is blocked. The space in
		// "123, " shows entries are trimmed before comparing.
		AppSettings.logAcceptVersion.setString("123,125");
		assertFalse(logger.isLoggable(LogLevel.Fatal));
		AppSettings.logAcceptVersion.setString("123, " + AppInfo.getVersionCode());
		assertTrue(logger.isLoggable(LogLevel.Fatal));

		// Sampling 2 lets about one log in two through.
		AppSettings.logSampling.setInt(2);
		// Sampling is random, so the check only requires that neither all nor none of the 200
		// calls pass.
		int passed = 0;
		for( int i = 0; i < 200; i++ )
			if( logger.isLoggable(LogLevel.Fatal) )
				passed++;
		assertTrue(passed > 0 && passed < 200);
	}

	@Test
	public void sendCommentPostsToTheBoard() throws Exception
	{
		SendCommentActivity activity = Robolectric.setupActivity(SendCommentActivity.class);
		// Menu item 1 with an empty input shows a toast and posts nothing.
		shadowOf(activity).clickMenuItem(1);
		drain();
		assertEquals("Enter a value.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, board().size());

		activity.commentInput.setText("nice app");
		shadowOf(activity).clickMenuItem(1);
		drain();
		List<JSONObject> rows = board();
		assertEquals(1, rows.size());
		JSONObject row = rows.get(0);
		assertEquals("nice app", row.getString("text"));
		assertEquals("COMMENT", row.getString("tag"));
		assertEquals("com.draroza.calculator", row.getString("appId"));
		assertEquals("124", row.getString("appVersion"));
		// The posted key must equal makeSecurityKey over the requestId, app id, app version and OS
		// version in the same row.
		assertEquals(RemoteLogger.makeSecurityKey(row.getString("requestId"), "com.draroza.calculator", "124", row.getString("osVersion")),
				row.getString("securityKey"));
		assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// Server down: the network error, and the text stays for another try.
		server.stop(0);
		activity = Robolectric.setupActivity(SendCommentActivity.class);
		activity.commentInput.setText("second try");
		shadowOf(activity).clickMenuItem(1);
		drain();
		assertEquals("Network error. Check the connection and try again.", ShadowToast.getTextOfLatestToast());
		assertEquals("second try", activity.commentInput.getText().toString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void uncaughtExceptionIsReportedThenPassedOn() throws Exception
	{
		// The default handler is replaced with one that records the throwable, and is restored in
		// finally so later tests keep the original.
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		AtomicReference<Throwable> passedOn = new AtomicReference<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.set(e));
		try
		{
			// Installed after the recording handler, so the exception CrashHandler passes on lands
			// in passedOn.
			CrashHandler.install(CalculatorActivity.class);
			Thread thread = new Thread(() -> { throw new IllegalStateException("boom"); });
			thread.start();
			thread.join();
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		assertEquals("boom", passedOn.get().getMessage());
		// No drain is used, so the report is already on the board once join returns.
		JSONObject row = board().get(0);
		assertEquals("CRASH", row.getString("tag"));
		assertEquals("7", row.getString("level"));
		assertEquals("java.lang.IllegalStateException: boom", row.getString("message"));
		assertTrue(row.getString("text").contains("IllegalStateException: boom"));
		assertTrue(row.getString("text").contains("OS Version:" + android.os.Build.VERSION.SDK_INT));
	}

	@Test
	public void crashReportActivityShowsAndReportsTheTrace() throws Exception
	{
		// file_path names a file that does not exist in the server folder.
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("cause", "java.lang.RuntimeException: x")
				.putExtra("trace", "java.lang.RuntimeException: x\n\tat A.b(A.java:1)")
				.putExtra("file_path", new File(dir, "none.txt").getPath());
		CrashReportActivity activity = Robolectric.buildActivity(CrashReportActivity.class, intent).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("java.lang.RuntimeException: x\n\tat A.b(A.java:1)", message(dialog));

		click(dialog, AlertDialog.BUTTON_POSITIVE);
		drain();
		JSONObject row = board().get(0);
		assertEquals("CRASH", row.getString("tag"));
		assertEquals("java.lang.RuntimeException: x", row.getString("message"));
		assertEquals("java.lang.RuntimeException: x\n\tat A.b(A.java:1)", row.getString("text"));
		assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// After the report is sent, the activity finishes and starts the calculator.
		assertEquals(CalculatorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Walks the view tree depth first and clicks every CommonSettingsView whose key matches; a
	 * matching row is clicked and not searched further.
	 */
	private static void clickRow(View view, String key)
	{
		if( view instanceof CommonSettingsView && key.equals(((CommonSettingsView)view).key) )
			view.performClick();
		else if( view instanceof ViewGroup )
			for( int i = 0; i < ((ViewGroup)view).getChildCount(); i++ )
				clickRow(((ViewGroup)view).getChildAt(i), key);
	}

	@Test
	public void testScreenRows() throws Exception
	{
		writeVersion(124, 124);
		// Opened from the calculator's overflow menu, as the window built it (on a launch that skips the version check).
		AppSettings.lastVersionCheckTime.setLong(System.currentTimeMillis());
		CalculatorActivity calculator = launch();
		Toolbar bar = calculator.getWindow().getDecorView().findViewById(calculator.getResources().getIdentifier("action_bar", "id", "android"));
		// Opens the menu entry with id 100, which must start TestActivity.
		bar.getMenu().performIdentifierAction(100, 0);
		Intent intent = shadowOf(calculator).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
		TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
		View root = activity.getWindow().getDecorView();

		clickRow(root, "test_logging");
		drain();
		assertEquals("Plz confirm feedback dashboard", ShadowToast.getTextOfLatestToast());
		assertTrue(board().get(0).getString("text").contains("NumberFormatException"));

		clickRow(root, "test_version");
		drain();
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("VersionData{minVersion=124, currentVersion=124"));

		// The crash row's error comes back synchronously through performClick.
		assertThrows(LoggedError.class, () -> clickRow(root, "test_crash"));

		clickRow(root, "test_debug_utils");
		assertEquals("all ok", ShadowToast.getTextOfLatestToast());

		clickRow(root, "test_promotion");
		drain();
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).endsWith("\nhasPromotionKey=false"));

		// The version answer set the log level to "e".
		ShadowToast.reset();
		clickRow(root, "test_can_send_warn");
		clickRow(root, "test_can_send_error");
		clickRow(root, "test_can_send_fatal");
		assertEquals(4, ShadowToast.shownToastCount());
		for( String text : new String[] { "debug: false", "warning: false", "error: true", "fatal: true" } )
			assertTrue(text, ShadowToast.showedToast(text));
	}
}
