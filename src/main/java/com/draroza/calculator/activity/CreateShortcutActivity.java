/*
 * Answers a launcher's request for a home-screen shortcut that opens the mini calculator launch
 * activity, returning the shortcut as this activity's result and finishing at once.
 * createShortcutIntent builds a pinned-shortcut result on Android O and later when the launcher
 * supports pinning; otherwise it falls back to the legacy install-shortcut extras.
 */
package com.draroza.calculator.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import c.b.k.j;
import shared.util.AppContext;

import com.draroza.calculator.R;

public final class CreateShortcutActivity extends j
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent shortcutIntent = new Intent(getApplicationContext(), LaunchMiniCalculatorActivity.class);
		// The flags travel inside the shortcut, so each tap launches the mini calculator in a new
		// task.
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		try
		{
			String label = getString(R.string.mini_calculator);
			Intent intent = createShortcutIntent(this, "mini_calculator", label, shortcutIntent, R.drawable.icon_shortcut);
			setResult(RESULT_OK, intent);
		}
		catch (Exception ex)
		{
			// On failure no result is set, so the caller gets the default canceled result, and the
			// exception message is shown as a toast.
			AppContext.showToast(ex.getMessage(), false);
		}

		finish();
	}

	public final Intent createShortcutIntent(Context context, String id, String label, Intent intent, int iconResId)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			ShortcutManager manager  = context.getSystemService(ShortcutManager.class);
			if ((manager != null) && manager.isRequestPinShortcutSupported()) {

				ShortcutInfo pinShortcutInfo =  new ShortcutInfo.Builder(context, id)
						.setIcon(Icon.createWithResource(context, iconResId))
						.setShortLabel(label)
						.setIntent(intent.setAction(Intent.ACTION_VIEW))
						.build();
				Intent pinnedShortcutCallbackIntent = manager.createShortcutResultIntent(pinShortcutInfo);
				// The legacy extra keys are added to the pinned result too, so a launcher reading
				// the older keys still gets the target, name and icon.
				pinnedShortcutCallbackIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
				pinnedShortcutCallbackIntent.putExtra("android.intent.extra.shortcut.NAME", label);
				pinnedShortcutCallbackIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
						Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), iconResId));
				return pinnedShortcutCallbackIntent;
			} else {
				return createLegacyShortcutIntent(context, label, intent, iconResId);
			}
		} else {
			return createLegacyShortcutIntent(context, label, intent, iconResId);
		}
	}

	public final Intent createLegacyShortcutIntent(Context context, String label, Intent intent, int iconResId)
	{
		Intent installShortcutIntent = new Intent();
		// The same three extras plus the install action form the whole request. No ShortcutManager
		// is involved, which is why this path serves devices before O.
		installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
		installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), iconResId));
		installShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		return installShortcutIntent;
	}
}
