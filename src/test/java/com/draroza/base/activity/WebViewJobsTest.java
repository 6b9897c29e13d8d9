/*
 * Checks the web page screen: the title and URL passed through createIntent, JavaScript being on,
 * the reload and close menu items, and the back key walking the page history before leaving.
 * Robolectric's WebView shadow records loaded URLs and reload and go-back calls without loading
 * anything, and the tests read those counts.
 */
package com.draroza.base.activity;

import android.view.KeyEvent;
import android.webkit.WebView;

import app.TestState;

import com.draroza.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest
{
	private static final String URL = "http://feedback.example/help.html";

	@Before
	public void setUp() throws Exception
	{
		TestState.reset();
	}

	private static WebViewActivity open(String title, String url)
	{
		// Builds the screen from the same intent createIntent gives callers, so the title and URL
		// extras are those used in the app.
		return Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), title, url)).setup().get();
	}

	private static void back(WebViewActivity activity)
	{
		// A down and up pair, as a real key press, since the back handling may react to either
		// half.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pageShowsTitleLoadsUrlRefreshesAndCloses()
	{
		WebViewActivity activity = open("Help", URL);
		assertEquals("Help", activity.getActionBar().getTitle());
		WebView webView = activity.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(URL, shadow.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		// Menu item 1 reloads the page and keeps the screen open; item 2 closes it.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(1, shadow.getReloadInvocations());
		assertFalse(activity.isFinishing());

		shadowOf(activity).clickMenuItem(2);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWalksThePageHistoryBeforeLeaving()
	{
		WebViewActivity activity = open(null, "");
		// An empty URL loads nothing at all.
		assertEquals(null, shadowOf(activity.webView).getLastLoadedUrl());
		// a followed link stays in this WebView
		assertFalse(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, URL));

		// While the page has history, back steps back in the WebView and the screen stays.
		shadowOf(activity.webView).setCanGoBack(true);
		back(activity);
		assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		shadowOf(activity.webView).setCanGoBack(false);
		back(activity);
		// With no history, back does not call goBack again; the count stays at 1 and the screen
		// finishes.
		assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}
}
