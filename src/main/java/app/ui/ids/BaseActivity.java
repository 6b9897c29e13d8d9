/*
 * Common base for the app's activities. It sets the screen orientation from the screen size before
 * creation, passes every permission answer to onPermissionResult, closes the activity on the
 * action bar's Up button and dismisses its dialog when destroyed.
 */
package app.ui.ids;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import app.ads.ui.AdViewHolder;
import app.permission.PermissionResult;
import app.pool.DialogDismisser;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends c.b.k.j
{
	public Context context = this;

	/**
	 * Holds the dialog shown for this screen, so it is dismissed with the screen.
	 */
	public final DialogDismisser dialogDismisser = new DialogDismisser(this);

	/**
	 * The ad views this screen has shown.
	 */
	public final List<AdViewHolder> connectedAdViewHolders = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Phones stay in portrait and tablets follow the device; the science calculator picks
		// landscape.
		setRequestedOrientation(pickThird(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
		super.onCreate(savedInstanceState);
	}

	/**
	 * Picks the value for this screen: phone or tablet here, science in the science calculator.
	 */
	public int pickThird(int phone, int tablet, int science)
	{
		// smallestScreenWidthDp does not change with rotation, so a device is classed the same way
		// in both orientations: 800 returns the tablet value (UNSPECIFIED in onCreate), while 360
		// returns the phone value (PORTRAIT).
		return getResources().getConfiguration().smallestScreenWidthDp >= 600 ? tablet : phone;
	}

	public boolean isFinishingOrDestroyed()
	{
		return isFinishing() || isDestroyed();
	}

	public c.b.k.a_2 supportActionBar()
	{
		return D();
	}

	/**
	 * Receives every permission answer; returns true when handled. Nothing is handled here.
	 */
	public boolean onPermissionResult(PermissionResult result)
	{
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every request code is passed on after the superclass has handled it; subclasses override
		// onPermissionResult to act on it.
		onPermissionResult(new PermissionResult(this, requestCode, permissions, grantResults));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Up in the action bar leaves the screen.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy()
	{
		// The dialog is dismissed first, before the superclass's own teardown runs.
		dialogDismisser.dismissSafely();
		super.onDestroy();
	}
}
