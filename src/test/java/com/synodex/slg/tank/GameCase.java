package com.synodex.slg.tank;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.cytalor.platform.PlatformMainActivity;
import com.cytalor.platform.js.JavaScriptInterface;
import com.facebook.appevents.AppEventsLogger;
import com.selritra.api.EventArgs;
import com.selritra.api.SelritraAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, with the stand-in server up, and plays the parts that the host
 * leaves to a test: the main looper, the platform's pages and the wait for the servers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {

	protected ActivityController<Ixbetro_CytalorActivity> controller;
	protected Ixbetro_CytalorActivity game;

	@Before
	public void startApp() throws Exception {
		// The server's request log, the SDK event lists and paidPrice are static, so each test
		// clears them before the activity is built.
		StandInServer.start();
		StandInServer.requests.clear();
		AppsFlyerLib.getInstance().events.clear();
		AppEventsLogger.logged.clear();
		PlayStoreActivity.paidPrice = null;
		// setup() creates, starts and resumes the activity, so every test begins with the game
		// resumed.
		controller = Robolectric.buildActivity(Ixbetro_CytalorActivity.class).setup();
		game = controller.get();
	}

	@After
	public void stopApp() {
		// This is skipped when a test has already destroyed the activity itself.
		if (!game.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	protected static void idle() {
		// This runs the tasks posted to the main looper that are due now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(Condition condition) throws InterruptedException {
		// The loop polls every 20 ms and idles the main looper between polls so that posted work
		// can run. A timeout fails the test instead of returning.
		for (long end = System.currentTimeMillis() + 10000; !condition.holds(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle();
		}
		// One more pass runs whatever the step that made the condition hold has posted.
		idle();
	}

	/** @return the requests that reached path with the given parameter value, waiting for the first */
	protected static List<Map<String, String>> waitForRequests(final String path, final String key, final String value)
			throws InterruptedException {
		final List<Map<String, String>> found = new ArrayList<>();
		waitFor(new Condition() {
			@Override
			public boolean holds() {
				// The list is rebuilt on each poll, so a request is never counted twice.
				found.clear();
				synchronized (StandInServer.requests) {
					for (Map<String, String> r : StandInServer.requests) {
						// A null key matches every request on path, and value is then not read.
						if (path.equals(r.get("path")) && (key == null || value.equals(r.get(key)))) {
							found.add(r);
						}
					}
				}
				return !found.isEmpty();
			}
		});
		return found;
	}

	/**
	 * Arguments come as key, value, key, value. An odd count throws on the last key, and a
	 * repeated key keeps its last value.
	 */
	protected static Map<String, String> map(String... keyValues) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** The game completes its login for user u100 on server 3 as identity id-7. */
	protected void loginCompleted() {
		SelritraAPI.getLoginHandler().onLoginCompleted(new EventArgs(map("userId", "u100", "serverId", "3", "identityId", "id-7")));
	}

	protected static PlatformMainActivity openPage(Intent intent) {
		return Robolectric.buildActivity(PlatformMainActivity.class, intent).setup().get();
	}

	protected static WebView webOf(PlatformMainActivity page) {
		ViewGroup content = page.findViewById(android.R.id.content);
		// This relies on the page's layout: the first child of content is the main layout, and its
		// first child is the WebView.
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	protected static View mainLayoutOf(PlatformMainActivity page) {
		return ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The CytalorPfJs interface, through which the tests play the platform page's part. */
	protected static JavaScriptInterface js(PlatformMainActivity page) {
		// This gives null when the page registered no interface under that name.
		return (JavaScriptInterface) shadowOf(webOf(page)).getJavascriptInterface("CytalorPfJs");
	}

	protected static int countAppsFlyer(String event) {
		int n = 0;
		for (Map.Entry<String, Map<String, Object>> e : AppsFlyerLib.getInstance().events) {
			// Events are counted by exact name, and their values are ignored.
			n += e.getKey().equals(event) ? 1 : 0;
		}
		return n;
	}

	protected static int countFacebook(String event) {
		int n = 0;
		for (Map.Entry<String, Object> e : AppEventsLogger.logged) {
			n += e.getKey().equals(event) ? 1 : 0;
		}
		return n;
	}
}
