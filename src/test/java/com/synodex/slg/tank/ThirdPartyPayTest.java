/*
 * Checks that a payment result from a platform web page reports revenue only on success. A failure
 * tracks nothing. A success tracks a purchase in USD, Facebook Price and purchase events, and one
 * Price upload carrying the logged-in server.
 */
package com.synodex.slg.tank;

import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.cytalor.platform.PlatformMainActivity;
import com.cytalor.platform.js.JavaScriptInterface;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A payment on a platform web page, reported by the page. */
public class ThirdPartyPayTest extends GameCase {

	@Test
	public void onlyASuccessfulWebPaymentIsReported() throws Exception {
		loginCompleted();
		JavaScriptInterface page = js(openPage(new Intent(game, PlatformMainActivity.class)));
		page.payResult(false, "9.99");
		// idle() lets any posted reporting run before the empty check, so the absence is real.
		idle();
		assertTrue(AppsFlyerLib.getInstance().events.isEmpty());

		page.payResult(true, "9.99");
		idle();
		Map<String, Object> revenue = new HashMap<>();
		revenue.put("af_revenue", "9.99");
		revenue.put("af_currency", "USD");
		assertEquals(new AbstractMap.SimpleEntry<>("Purchase", revenue), AppsFlyerLib.getInstance().events.get(0));
		assertEquals(1, countFacebook("Price(9.99)"));
		assertEquals(1, countFacebook("purchase"));
		Map<String, String> upload = waitForRequests("/platform/event", "event", "Price").get(0);
		assertEquals("9.99", upload.get("value"));
		assertEquals("3", upload.get("serverId"));
		// By this point only one Price request has reached the server, so the success is uploaded
		// once.
		assertEquals(1, waitForRequests("/platform/event", "event", "Price").size());
	}
}
