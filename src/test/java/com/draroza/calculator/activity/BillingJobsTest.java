/*
 * Drives the remove-ads purchase and restore flow of the settings screen without a real store.
 * Tests open SettingsActivity, tap the remove-ads row to get its dialog, and feed purchase results
 * by broadcasting the store's purchases-updated intent, then check BillingSettings and which ad
 * views are hidden. By default no billing service can be bound, so purchase and restore fail; the
 * last test registers a bindable service and fills the client's owned list to make a restore
 * succeed and then disappear.
 */
package com.draroza.calculator.activity;

import a.b.a.a.d_2;
import a.b.a.a.j;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.TestState;
import app.billing.BillingSettings;
import app.billing.RefundChecker;
import app.net.BackgroundTask;

import com.draroza.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest
{
	/**
	 * Set by openSettings and read by the other helpers, so openSettings must come first in each
	 * test.
	 */
	private SettingsActivity settings;

	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
	}

	private static void idle()
	{
		// Runs queued main-looper work so dialogs, toasts and broadcast handling appear before
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void openSettings()
	{
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		idle();
	}

	/** Taps the remove-ads row and presses a button of the purchase dialog. */
	private AlertDialog tapRemoveAds(int button)
	{
		settings.findViewById(R.id.remove_ads).performClick();
		idle();
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Button 0 leaves the dialog open; the dialog button constants are negative, so 0 never
		// names a button.
		if( button != 0 )
		{
			dialog.getButton(button).performClick();
			idle();
		}
		return dialog;
	}

	/** What the store would broadcast after a purchase: only this test sends it. */
	private static void storeReports(int responseCode, String purchaseJson)
	{
		Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
		intent.putExtra("RESPONSE_CODE", responseCode);
		ArrayList<String> purchases = new ArrayList<>();
		purchases.add(purchaseJson);
		intent.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", purchases);
		// Sent through the application, so any receiver the billing code registered gets it once
		// the looper is idled.
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		idle();
	}

	private int visibility(int id)
	{
		return settings.findViewById(id).getVisibility();
	}

	@Test
	public void purchaseAndRestoreFindNoStoreUntilAPurchaseArrives()
	{
		openSettings();
		assertEquals(View.VISIBLE, visibility(R.id.remove_ads));
		assertEquals(View.VISIBLE, visibility(R.id.ad_view_container));
		assertEquals(0, ((ViewGroup)settings.findViewById(R.id.ad_view)).getChildCount());

		tapRemoveAds(DialogInterface.BUTTON_POSITIVE);
		// With no billing service bound, buying fails with the service-unavailable code shown in
		// the toast.
		assertEquals(settings.getString(R.string.error_unknown) + " (code: 3 Billing service unavailable on device.)",
				ShadowToast.getTextOfLatestToast());

		tapRemoveAds(DialogInterface.BUTTON_NEGATIVE);
		// The toast count is still 1, so a restore that finds no store adds no toast and changes
		// nothing.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(BillingSettings.hasRemovedAdsItem.getBoolean());
		assertEquals(View.VISIBLE, visibility(R.id.remove_ads));

		AlertDialog dialog = tapRemoveAds(0);
		// A purchase arriving while the dialog is open records the item, hides both ad rows and
		// closes the dialog.
		storeReports(0, "{\"productId\":\"android.remove_ads\",\"purchaseState\":1}");
		assertTrue(BillingSettings.hasRemovedAdsItem.getBoolean());
		assertEquals(View.GONE, visibility(R.id.remove_ads));
		assertEquals(View.GONE, visibility(R.id.ad_view_container));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void onlyAPurchasedRemoveAdsItemCounts()
	{
		openSettings();
		// Only response code 0 with productId android.remove_ads and purchaseState 1 is recorded;
		// the three reports here each miss one condition.
		storeReports(0, "{\"productId\":\"other_item\",\"purchaseState\":1}");
		assertFalse(BillingSettings.hasRemovedAdsItem.getBoolean());
		storeReports(0, "{\"productId\":\"android.remove_ads\",\"purchaseState\":4}");
		assertFalse(BillingSettings.hasRemovedAdsItem.getBoolean());
		storeReports(6, "{\"productId\":\"android.remove_ads\",\"purchaseState\":1}");
		assertFalse(BillingSettings.hasRemovedAdsItem.getBoolean());
		assertEquals(View.VISIBLE, visibility(R.id.remove_ads));

		// An unacknowledged purchase is kept, but acknowledging it needs the store: the check is due again in an hour.
		storeReports(0, "{\"productId\":\"android.remove_ads\",\"purchaseState\":1,\"acknowledged\":false,\"purchaseToken\":\"t\"}");
		assertTrue(BillingSettings.hasRemovedAdsItem.getBoolean());
		// The next check falls due at checkRefundPurchaseTime plus 24 hours; a due time within an
		// hour means the stored time lies about 23 hours back, for example now minus 23 hours
		// gives a due of exactly one hour.
		long due = BillingSettings.checkRefundPurchaseTime.getLong() + 24 * 3600_000L - System.currentTimeMillis();
		assertTrue(due > 0 && due <= 3600_000L);
	}

	@Test
	public void aRecordedPurchaseHidesTheAdsFromTheStart()
	{
		BillingSettings.hasRemovedAdsItem.setBoolean(true);
		// A recent check time keeps the start-up check from running again during this test.
		BillingSettings.checkRefundPurchaseTime.setLong(System.currentTimeMillis());
		openSettings();
		assertEquals(View.GONE, visibility(R.id.remove_ads));
		assertEquals(View.GONE, visibility(R.id.ad_view_container));
		Dialog before = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.remove_ads).performClick();
		// The same latest dialog shows the hidden row's click opened no purchase dialog.
		assertTrue(ShadowDialog.getLatestDialog() == before);
	}

	@Test
	public void restoreAsksTheStoreAgainWhetherThePurchaseStillHolds() throws Exception
	{
		// Only this test gives the device a billing service that binds.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "BillingService";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "BillingService"), new Binder());
		openSettings();
		// The helper's client is cast to d_2 so the test can reach its owned list; a() must return
		// true before the owned list is filled.
		d_2 store = (d_2)settings.billingHelper.billingClient;
		assertTrue(store.a());
		j purchase = new j("{\"productId\":\"android.remove_ads\",\"purchaseState\":1,\"purchaseToken\":\"t\"}");
		store.owned.add(purchase);

		tapRemoveAds(DialogInterface.BUTTON_NEGATIVE);
		// get() blocks until the empty task has run on the background executor; idle() then runs
		// the main-looper work posted back by the restore.
		BackgroundTask.executor.submit(() -> { }).get();
		idle();
		assertTrue(BillingSettings.hasRemovedAdsItem.getBoolean());
		assertEquals(settings.getString(R.string.done), ShadowToast.getTextOfLatestToast());

		// Refunded: the store no longer holds it.
		store.owned.clear();
		// With the owned list empty, invoke() returns false, so a refunded purchase no longer
		// holds.
		assertFalse(new RefundChecker(settings.billingHelper, purchase).invoke());
	}
}
