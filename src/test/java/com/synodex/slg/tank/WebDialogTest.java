/*
 * Checks PlatformMainActivity's WebView on its own. It covers the URL loaded with uid, token and
 * lang appended, the JavaScript interface and MyWebViewClient, and the loading dialog around a
 * page load. It also covers a reload on a new intent, the error page with its Refresh button, and
 * the back key. Finally it covers closing by broadcast or by the page's close call, and the
 * no-network alert. The tests call the client's callbacks directly and press dialog buttons,
 * running the main looper wherever a step is posted.
 */
package com.synodex.slg.tank;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytalor.platform.PlatformMainActivity;
import com.cytalor.platform.comm.MyWebViewClient;
import com.cytalor.platform.comm.UrlManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform page in a dialog-sized WebView. */
public class WebDialogTest extends GameCase {

	/**
	 * A local address that already has a query, so the checks below expect & rather than ? before
	 * the added parameters.
	 */
	private static final String PAGE = "http://127.0.0.1:18080/platform/page?x=1";

	/**
	 * Reads an alert's message text; a dialog that is not an AlertDialog fails the cast.
	 */
	private static String message(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	@Test
	public void pageLoadsWithTheInterfaceAndShowsWhenLoaded() {
		ActivityController<PlatformMainActivity> controller = Robolectric.buildActivity(PlatformMainActivity.class,
				new Intent(game, PlatformMainActivity.class).putExtra("url", PAGE)).setup();
		WebView web = webOf(controller.get());
		ShadowWebView shadow = shadowOf(web);
		// uid and token are empty because no account has been saved in this test.
		assertTrue(shadow.getLastLoadedUrl().startsWith(PAGE + "&uid=&token=&lang="));
		assertNotNull(js(controller.get()));
		WebViewClient client = shadow.getWebViewClient();
		assertTrue(client instanceof MyWebViewClient);

		// While a page loads, a "Loading..." dialog shows and the main layout is hidden; a
		// finished load reverses both.
		client.onPageStarted(web, PAGE, null);
		assertEquals("Loading...", message(ShadowDialog.getLatestDialog()));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, mainLayoutOf(controller.get()).getVisibility());
		client.onPageFinished(web, PAGE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, mainLayoutOf(controller.get()).getVisibility());

		// A new intent to the running page loads its url, and since the login URL has no query, ?
		// comes before uid.
		controller.newIntent(new Intent(game, PlatformMainActivity.class).putExtra("url", UrlManager.getLoginUrl()));
		assertTrue(shadow.getLastLoadedUrl().startsWith(UrlManager.getLoginUrl() + "?uid="));
	}

	@Test
	public void errorNoNetworkAndClosing() {
		PlatformMainActivity page = openPage(new Intent(game, PlatformMainActivity.class).putExtra("url", PAGE));
		WebView web = webOf(page);
		// History is filled by hand, with the page here and the error page below, so Refresh has
		// both entries to work from.
		shadowOf(web).pushEntryToHistory(PAGE);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP, passed with a description and the failing URL.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", PAGE);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The page could not be loaded. Tap Refresh to try again.", message(alert));
		String errorPage = shadowOf(web).getLastLoadedUrl();
		// Besides the alert, the error loads a data: URL page in place of the content.
		assertTrue(errorPage.startsWith("data:text/html"));
		shadowOf(web).pushEntryToHistory(errorPage);
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		// Refresh ends with the failed page loaded again.
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

		// Back is consumed by the page and does not close it here.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(page.isFinishing());
		// The LOGIN_SUCCESS action is named after the package, and receiving it finishes the page.
		page.sendBroadcast(new Intent(game.getPackageName() + ".cytalor.action.LOGIN_SUCCESS"));
		idle();
		assertTrue(page.isFinishing());
		// A page can also close itself through the interface's close call.
		PlatformMainActivity other = openPage(new Intent(game, PlatformMainActivity.class));
		js(other).close();
		assertTrue(other.isFinishing());

		// With no active network, a newly opened page shows the no-network alert, and its button
		// finishes the page.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PlatformMainActivity offline = openPage(new Intent(game, PlatformMainActivity.class));
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The network is unavailable, please check it and try again.", message(alert));
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(offline.isFinishing());
	}
}
