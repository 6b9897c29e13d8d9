/*
 * Robolectric tests of the floating mini calculator run by WidgetService and of the activities
 * that lead to it. Service starts and stops are not carried out but queued on the application's
 * shadow. Tests therefore read them with getNextStartedService and getNextStoppedService and build
 * the service themselves with Robolectric.buildService. Overlay permission is set through
 * ShadowSettings before the activity or click that checks it. The service's floating view, layout
 * params and screen width are read directly, drags are fed as raw MotionEvents, and the icon
 * position stored in AppSettings carries a drop over to the next service instance.
 */
package com.draroza.calculator.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.TestState;
import app.settings2.AppSettings;

import com.draroza.calculator.R;
import com.draroza.calculator.activity.CalculatorActivity;
import com.draroza.calculator.activity.CreateShortcutActivity;
import com.draroza.calculator.activity.LaunchMiniCalculatorActivity;
import com.draroza.calculator.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest
{
	@Before
	public void setUp() throws Exception
	{
		// Runs before anything is built, so stored values such as the icon position start from
		// what it leaves; the drag test sets its own start values after it.
		TestState.reset();
	}

	private static ShadowApplication app()
	{
		// The shadow keeps queues of started and stopped services and a list of sent broadcasts
		// for the whole test; each getNext call takes the oldest entry off, while
		// getBroadcastIntents returns the full list.
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	private static List<View> windowViews(WidgetService service)
	{
		// Reads the service's own window manager field; its shadow lists the views added and not
		// yet removed, which is how a test sees whether the floating view is on screen.
		return ((ShadowWindowManagerImpl)Shadow.extract(service.windowManager)).getViews();
	}

	private static void touch(View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now and no meta state is set; with no offset applied,
		// getX and getRawX both give the x passed here.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool after dispatch, so nothing may hold it past this call.
		event.recycle();
	}

	private static void assertWidgetIntent(Intent intent)
	{
		// Only the target class is compared; action and extras are not checked.
		assertEquals(WidgetService.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void menuMiniCalculatorStartsWidgetThatCalculatesAndCloses()
	{
		// Granted up front so the menu click starts the widget instead of asking for permission.
		ShadowSettings.setCanDrawOverlays(true);
		CalculatorActivity activity = Robolectric.setupActivity(CalculatorActivity.class);
		// Building the calculator already queued a stop of the widget, as the last check of this
		// test shows; it is taken off here so the later stop check reads the one the close key
		// makes.
		app().getNextStoppedService();
		// The item clicked here must finish the calculator and start WidgetService.
		shadowOf(activity).clickMenuItem(101);
		assertTrue(activity.isFinishing());
		Intent started = app().getNextStartedService();
		assertWidgetIntent(started);

		// Only create() runs, not onStartCommand, so the floating view must be added to the window
		// in onCreate for the next checks to pass.
		ServiceController<WidgetService> controller = Robolectric.buildService(WidgetService.class, started).create();
		WidgetService service = controller.get();
		View view = service.floatingView;
		assertTrue(windowViews(service).contains(view));
		assertEquals(View.VISIBLE, view.findViewById(R.id.close).getVisibility());
		// 7 times 6 typed on the widget's own keys must show 42 once the looper is idled.
		for( int id : new int[] { R.id.num7, R.id.multiply, R.id.num6 } )
			view.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("42", ((TextView)view.findViewById(R.id.result)).getText().toString());

		// The close key must queue a stop of WidgetService.
		view.findViewById(R.id.close).performClick();
		assertWidgetIntent(app().getNextStoppedService());
		// Robolectric only records the stop, so onDestroy is run by hand here; it must take the
		// floating view off the window.
		controller.destroy();
		assertFalse(windowViews(service).contains(view));

		// Opening the calculator closes a running widget.
		Robolectric.setupActivity(CalculatorActivity.class);
		assertWidgetIntent(app().getNextStoppedService());
	}

	@Test
	public void launcherActivityStartsWidgetWithPermission()
	{
		ShadowSettings.setCanDrawOverlays(true);
		// With permission, the launcher activity finishes during setup and starts the widget at
		// once.
		Activity activity = Robolectric.setupActivity(LaunchMiniCalculatorActivity.class);
		assertTrue(activity.isFinishing());
		assertWidgetIntent(app().getNextStartedService());
	}

	@Test
	public void withoutPermissionTheSettingsScreenIsRequested()
	{
		// Refused for the whole test, so neither the menu click nor the launcher may start the
		// widget.
		ShadowSettings.setCanDrawOverlays(false);
		Activity calculator = Robolectric.setupActivity(CalculatorActivity.class);
		shadowOf(calculator).clickMenuItem(101);
		Activity launcher = Robolectric.setupActivity(LaunchMiniCalculatorActivity.class);
		for( Activity activity : new Activity[] { calculator, launcher } )
		{
			// Both activities must ask for the overlay settings screen for a result with the same
			// request code and stay open while waiting.
			ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
			assertEquals(1001, request.requestCode);
			assertFalse(activity.isFinishing());
			// Answering cancelled while the permission is still refused leads to the end state
			// checked below.
			shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		}
		// Back without the permission: the calculator stays, the launcher activity finishes.
		assertFalse(calculator.isFinishing());
		assertTrue(launcher.isFinishing());
		// Nothing was started by either activity, before or after the result.
		assertNull(app().getNextStartedService());
	}

	@Test
	public void dragMovesWidgetWithinScreenAndStoresPositionForNextStart()
	{
		// Set before the service is created, because onCreate reads them into the layout params,
		// as the next two checks show.
		AppSettings.iconPositionX.setInt(10);
		AppSettings.iconPositionY.setInt(20);
		ServiceController<WidgetService> controller = Robolectric.buildService(WidgetService.class).create();
		WidgetService service = controller.get();
		View view = service.floatingView;
		assertEquals(10, service.layoutParams.x);
		assertEquals(20, service.layoutParams.y);

		// Slow moves (at most 4 px a step) move the view but are a tap: nothing is stored.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// Two 2 px steps: x goes from 10 to 14 and y from 20 to 24, yet the stored X stays 10.
		touch(view, MotionEvent.ACTION_MOVE, 102, 102);
		touch(view, MotionEvent.ACTION_MOVE, 104, 104);
		touch(view, MotionEvent.ACTION_UP, 104, 104);
		assertEquals(14, service.layoutParams.x);
		assertEquals(10, AppSettings.iconPositionX.getInt());

		// Moving from 100,100 to 130,140 shifts by 30 and 40 from where the tap left the view, so
		// x is 14+30 = 44 and y is 24+40 = 64; since this is a real drag, both are stored.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 110, 110);
		touch(view, MotionEvent.ACTION_MOVE, 130, 140);
		touch(view, MotionEvent.ACTION_UP, 130, 140);
		assertEquals(44, AppSettings.iconPositionX.getInt());
		assertEquals(64, AppSettings.iconPositionY.getInt());

		// A drag past the screen's edge keeps the whole view on the screen.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 110, 110);
		// Far past the right and top edges, x is clamped to the screen width less the view's width
		// and y to 0.
		touch(view, MotionEvent.ACTION_MOVE, 5000, -5000);
		touch(view, MotionEvent.ACTION_UP, 5000, -5000);
		assertEquals(service.screenWidth - view.getWidth(), service.layoutParams.x);
		assertEquals(0, service.layoutParams.y);
		int x = AppSettings.iconPositionX.getInt();
		// The first service is destroyed before the next is created, so the second can only take
		// its position from AppSettings: x as stored and y at 0.
		controller.destroy();

		WidgetService next = Robolectric.buildService(WidgetService.class).create().get();
		assertEquals(x, next.layoutParams.x);
		assertEquals(0, next.layoutParams.y);
	}

	@Test
	public void createShortcutActivityReturnsMiniCalculatorShortcut()
	{
		ShortcutManager manager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
		// Run with pin support on and off; the activity's answer must be the same either way.
		for( boolean pinSupported : new boolean[] { true, false } )
		{
			shadowOf(manager).setIsRequestPinShortcutSupported(pinSupported);
			Activity activity = Robolectric.setupActivity(CreateShortcutActivity.class);
			assertTrue(activity.isFinishing());
			// The result carries a name extra and the launch intent, whose target is the launcher
			// activity.
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
			Intent result = shadowOf(activity).getResultIntent();
			assertEquals("Mini calculator", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			Intent target = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			assertEquals(LaunchMiniCalculatorActivity.class.getName(), target.getComponent().getClassName());
		}
	}

	@Test
	public void settingsCreateShortcutPinsOrBroadcastsIt()
	{
		Context context = RuntimeEnvironment.getApplication();
		ShortcutManager manager = context.getSystemService(ShortcutManager.class);
		// With pin support, the click must go through ShortcutManager, whose shadow then lists the
		// shortcut as pinned.
		shadowOf(manager).setIsRequestPinShortcutSupported(true);
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(R.id.create_shortcut).performClick();
		ShortcutInfo pinned = manager.getPinnedShortcuts().get(0);
		assertEquals("Mini calculator", pinned.getShortLabel().toString());
		assertEquals(LaunchMiniCalculatorActivity.class.getName(), pinned.getIntent().getComponent().getClassName());

		// Without it, the same click must fall back to the launcher install broadcast; the last
		// broadcast is taken because the list holds every one sent in the test.
		shadowOf(manager).setIsRequestPinShortcutSupported(false);
		settings.findViewById(R.id.create_shortcut).performClick();
		Intent broadcast = app().getBroadcastIntents().get(app().getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
		assertEquals("Mini calculator", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}
}
