/*
 * Starts the floating widget service and finishes. On Android M and later, if overlay permission
 * is missing, it first sends the user to the permission screen; the answer returns as request 1001
 * and is retried once without asking again.
 */
package com.draroza.calculator.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import c.b.k.j;

import com.draroza.calculator.service.WidgetService;

public class LaunchMiniCalculatorActivity extends j
{
	public final void startWidgetIfPermitted(boolean requestPermissionIfRequired)
	{
		boolean hasPermission = true;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			hasPermission = Settings.canDrawOverlays(this);
			if( !hasPermission && requestPermissionIfRequired )
			{
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 1001);
			}
		}

		if( hasPermission )
		{
			startService(new Intent(this, WidgetService.class));
		}
		else
		{
			if( requestPermissionIfRequired )
				// 마시멜로 이후 OverlayPermission이 없으면 권한 요청 결과를 기다린다
				return;
		}

		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if( requestCode == 1001 )
		{
			// Passing false prevents a second trip to settings, so a refusal still ends the
			// activity.
			startWidgetIfPermitted(false);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		startWidgetIfPermitted(true);
	}
}
