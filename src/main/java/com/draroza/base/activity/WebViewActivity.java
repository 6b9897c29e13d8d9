/*
 * Shows one web page inside the app, with JavaScript enabled, from a title and a URL passed as
 * intent extras. Callers build the launch intent with createIntent, and onCreate reads the same
 * two extras back. The options menu adds refresh and close actions, and the Back key steps back
 * through the page history before it leaves the activity.
 */
package com.draroza.base.activity;

import app.ui.ids.BaseActivity;
import app.DrawableRes;
import app.ui.ids.IdResources;
import app.ui.ids.LayoutRes;
import app.theme.ThemeHelper;
import shared.util.AppContext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends BaseActivity
{
	public WebView webView;

	/**
	 * The "title" and "url" keys must match the ones onCreate reads, or the page opens blank or
	 * without a title.
	 */
	public static Intent createIntent(Context context, String title, String url)
	{
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.webview_activity);
		webView = findViewById(IdResources.webview);
		webView.setWebViewClient(new WebViewClient()
		{
			// Returning false makes the WebView load each clicked link itself instead of handing
			// it to another app, so navigation stays in this activity's history.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				return false;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);

		Intent intent = getIntent();
		if( intent != null )
		{
			String title = intent.getStringExtra("title");
			if( AppContext.isNonEmpty(title) )
			{
				D().n(title);
			}
			String url = intent.getStringExtra("url");
			// A missing or empty URL leaves the WebView unloaded instead of failing.
			if( AppContext.isNonEmpty(url) )
			{
				webView.loadUrl(url);
			}
		}

		ThemeHelper.applyActivityTheme(this, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item ids 1 and 2 are matched in onOptionsItemSelected, so a change here must be made
		// there too.
		menu.add(Menu.NONE, 1, 0, "Refresh").setIcon(DrawableRes.ic_refresh_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 2, 0, "Close").setIcon(DrawableRes.ic_close_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Check if the key event was the Back button and if there's history
		if( (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() )
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if( id == 1 ) { webView.reload(); }
		else if( id == 2 ) { finish(); return true; }
		return super.onOptionsItemSelected(item);
	}
}
