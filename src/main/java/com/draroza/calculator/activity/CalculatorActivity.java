/*
 * The main calculator screen: a keypad controller fills the content area, and a history pager sits
 * in a side drawer, with each history list calling back into the keypad. onCreate also migrates an
 * old setting, runs once-a-day version and settings tasks, stops any floating widget and may offer
 * a theme reinstall. Keypad state is saved on every pause and before leaving for the science
 * calculator or the widget, and it is restored when the science calculator returns. Request codes
 * 1000, 1001 and 1002 link each startActivityForResult call to its branch in onActivityResult.
 */
package com.draroza.calculator.activity;

import app.ui.ids.BaseActivity;
import app.ui.ids.StringRes;
import app.log.RemoteLogger;
import app.ui.dialog.AlertDialogs;
import app.model.RequestCallback;
import app.net.BackgroundTask;
import app.theme.AssetClickListener;
import app.theme.AssetRef;
import app.theme.ThemeHelper;
import app.theme.ThemeManager;
import app.util.AppInfo;
import app.settings2.AppSettings;
import app.settings2.PreferenceFlusher;
import app.settings2.ThemeList;
import app.calc.history.HistoryList;
import app.calc.history.HistoryPager;
import app.calculator.keypad.KeypadCallback;
import app.calculator.keypad.KeypadController;
import c.b.k.g_2;
import shared.util.AppContext;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.drawerlayout.widget.DrawerLayout;

import com.draroza.base.activity.TestActivity;
import com.draroza.calculator.R;
import com.draroza.calculator.service.WidgetService;

public class CalculatorActivity extends BaseActivity implements KeypadCallback
{
	public View navView;
	public DrawerLayout drawerLayout;
	public HistoryPager navigationHelper;
	public KeypadController contentController;

	public DrawerLayout.c_2 drawerListener = new DrawerLayout.c_2()
	{
		@Override
		public void a(int state)
		{
		}

		@Override
		public void b(View drawerView, float offset)
		{
		}

		@Override
		public void c(View drawerView)
		{
			navigationHelper.refreshCurrent();
		}

		@Override
		public void d(View drawerView)
		{
		}
	};

	public void closeDrawer()
	{
		if( drawerLayout.k(navView) )
			drawerLayout.b(navView);
	}

	public MenuItem updateInfoItem;
	public boolean extraOrientation;

	/**
	 * The setting is read on each call, so this runs at creation and again after the settings
	 * screen returns RESULT_OK.
	 */
	public final void updateKeepScreenOn()
	{
		if( AppSettings.keepScreenOn.getBoolean() )
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature and the fullscreen flags are set before super.onCreate and
		// setContentView, because requestWindowFeature must come before any content is added.
		extraOrientation = getIntent().getBooleanExtra("extra_orientation", false);

		if( extraOrientation )
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 버전 120의 설정을 옮긴 뒤 저장된 버전을 갱신
		synchronized( AppInfo.class )
		{
			// Runs only when the stored version is exactly 120, copying multiplyDivideComStyle as 1 or 0.
			// Writing 124 afterwards keeps it to a single run.
			if( AppSettings.currentAppVersion.getInt() == 120 )
				AppSettings.multiplyDivideSymbol.setInt(AppSettings.multiplyDivideComStyle.getBoolean() ? 1 : 0);
			AppSettings.currentAppVersion.setInt(124);
		}

		// Navigation drawer
		navView = findViewById(R.id.nav_view);

		drawerLayout = findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerListener(drawerListener);

		// Content view
		contentController = new KeypadController(findViewById(R.id.content_main), false, extraOrientation);
		// The links run both ways: the keypad reports history to this activity, and each history
		// list sends selections to the keypad, with this activity as its host.
		contentController.mHistoryCallback = this;
		navigationHelper = new HistoryPager(this, navView);
		for( HistoryList list : navigationHelper.histories )
		{
			list.callback = contentController;
			list.host = this;
		}

		updateKeepScreenOn();

		// Math.abs makes a stored time in the future count as elapsed too: a stored time two days
		// ahead gives 2 days, which is at least 1 day, so the check runs. The rate prompt is
		// considered only when no version check starts, so the two never happen in the same
		// onCreate.
		if( Math.abs(System.currentTimeMillis() - app.settings.AppSettings.lastVersionCheckTime.getLong()) >= 1 * DateUtils.DAY_IN_MILLIS ) // 1일 마다
		{
			RemoteLogger.InstanceHolder.instance.fetchRemoteVersion(new RequestCallback(this));
		}
		else if( !AppContext.hasRated(this) && !AppContext.isRatePostponed(this) )
		{
			AppContext.showRatePrompt(this);
		}

		// 위젯 띄워져 있을 경우, 종료
		context.stopService(new Intent(context, WidgetService.class));

		boolean isScienceCalculator = (this instanceof ScienceCalculatorActivity);

		// 하루에 한 번 설정 정보 작업 실행
		if( System.currentTimeMillis() - AppSettings.lastSendSettingsTime.getLong() > DateUtils.DAY_IN_MILLIS )
		{
			// The timestamp is written before the flush is queued, so only one flush is queued
			// even if onCreate runs again right away.
			AppSettings.lastSendSettingsTime.setLong(System.currentTimeMillis());
			BackgroundTask.execute(new PreferenceFlusher());
		}

		AssetRef theme = ThemeList.findTheme(ThemeManager.Holder.instance.themeId);
		// The dialog is skipped when this theme's resId is recorded as a failed install, so that
		// theme is not offered again on every launch.
		if( (ThemeHelper.installFailedThemeSetting.getInt() != theme.resId) && ThemeHelper.needsInstall(this, theme) )
		{
			g_2 dialog = AlertDialogs.messageDialog(this, getString(StringRes.current_theme_updated, theme.getText()), new AssetClickListener(this, theme));
			dialog.setCancelable(false);
		}

		ThemeHelper.applyActivityTheme(this, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		menu.findItem(R.id.action_history);
		// Ids 100 to 103 are matched by number in onOptionsItemSelected, alongside the ids from
		// R.menu.main.
		menu.add(Menu.NONE, 101, 101, R.string.mini_calculator)
				.setIcon(R.drawable.ic_calculator_white_24dp)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(Menu.NONE, 102, 102, R.string.science_calculator)
				.setIcon(R.drawable.ic_pi_white_24dp)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(Menu.NONE, 103, 103, R.string.share_this_app)
				.setIcon(R.drawable.ic_share_variant_white_24dp)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(Menu.NONE, 100, 100, "Test")
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);


		// 최신 버전에서 Update Info를 열어본적이 있는지 판단
		boolean readUpdateInfo = AppSettings.updateNoticeVersion.getInt() >= 124;
		if( !readUpdateInfo )
		{
			// The item is forced visible only while updateNoticeVersion is below 124. After the
			// dialog stores 124, the item is left as the menu resource declares it.
			updateInfoItem = menu.findItem(R.id.action_update_info);
			updateInfoItem.setVisible(true);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if( id == R.id.action_settings )
		{
			Intent intent = new Intent(context, SettingsActivity.class);
			intent.putExtra("extra_orientation", extraOrientation);
			startActivityForResult(intent, 1000);
			return true;
		}

		if( id == R.id.action_history )
		{
			if( drawerLayout.k(navView) )
				drawerLayout.b(navView);
			else
				drawerLayout.n(navView);
			return true;
		}

		if( id == 101 )
		{
			requestOverlayAndStartWidget(true);
			return true;
		}

		if( id == 102 )
		{
			// State is saved before the science calculator starts, so onActivityResult(1002) can
			// restore what was typed.
			contentController.saveState();
			Intent intent = new Intent(CalculatorActivity.this, ScienceCalculatorActivity.class);
			intent.putExtra("extra_orientation", true);
			startActivityForResult(intent, 1002);
			return true;
		}

		if( id == 103 )
		{
			try
			{
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				// The share text is built from the package name. Any failure to start a share
				// target is swallowed, and the item still counts as handled.
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.download_this_app_fmt, AppContext.getAppContext().getPackageName()));
				share.setType("text/plain");
				startActivity(share);
			}
			catch(Exception ignored) { }
			return true;
		}

		if( id == 104 || id == R.id.action_update_info )
		{
			String text = AppInfo.getUpdateInfo();
			Context context = this.context;
			g_2 dialog = AlertDialogs.messageDialog(context, text, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Storing 124 marks the notice as read for later menus. The null check covers
					// a menu in which this item was never made visible.
					AppSettings.updateNoticeVersion.setInt(124);
					if( updateInfoItem != null )
						updateInfoItem.setVisible(false);
				}
			});
			dialog.setTitle(context.getString(R.string.update_history));
			Button okButton = dialog.c(DialogInterface.BUTTON_POSITIVE);
			okButton.setText(R.string.ok_i_see);
			return true;
		}

		if (id == 100)
		{
			startActivity(new Intent(CalculatorActivity.this, TestActivity.class));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		if( drawerLayout.k(navView) )
		{
			drawerLayout.b(navView);
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Slide on Left / Right
		DrawerLayout.d_2 params = (DrawerLayout.d_2) navView.getLayoutParams();
		// Only the START bit is tested, so any other gravity counts as the right side. The params
		// are written back only when the side differs from slideOnLeft; for example, START with
		// slideOnLeft false becomes END.
		if( (params.a & Gravity.START) == Gravity.START )
		{
			if( !AppSettings.slideOnLeft.getBoolean() )
			{
				// from Left to Right
				params.a = Gravity.END;
			}
			else
			{
				return; // do not modify
			}
		}
		else
		{
			if( !AppSettings.slideOnLeft.getBoolean() )
			{
				return; // do not modify
			}
			else
			{
				// from Right to Left
				params.a = Gravity.START;
			}
		}
		navView.setLayoutParams(params);
	}

	@Override
	public void onPause()
	{
		// Saved on every pause, so the current input survives the process being killed. A
		// finishing science calculator pauses before its caller restores in onActivityResult(1002),
		// but stops only after that.
		contentController.saveState();
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A settings result other than RESULT_OK falls through to super.
		if( requestCode == 1000 )
		{
			if( resultCode == RESULT_OK )
			{
				contentController.refreshLayout();
				updateKeepScreenOn();
				return;
			}
		}
		else if( requestCode == 1001 )
		{
			requestOverlayAndStartWidget(false);
			return;
		}
		else if( requestCode == 1002 )
		{
			contentController.restoreState();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * On Android versions before M, permission is treated as granted. With request true and no
	 * permission, the overlay settings page opens, and its result (1001) calls back here with
	 * false, so settings open at most once per attempt. On success, state is saved, the widget
	 * service starts and the activity finishes.
	 */
	public final void requestOverlayAndStartWidget(boolean request)
	{
		boolean hasPermission = true;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			hasPermission = Settings.canDrawOverlays(this);
			if( !hasPermission && request )
			{
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 1001);
			}
		}

		if( hasPermission )
		{
			contentController.saveState();
			Intent service = new Intent(context, WidgetService.class);
			context.startService(service);
			finish();
		}
	}
}
