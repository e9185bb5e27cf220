/*
 * Drives top-ups through the pay handler. An order is created on the server, a purchase screen is
 * started for result, and PlayStoreActivity.answer returns its result to the game. paidPrice
 * decides whether that result counts as paid. Only a paid one leads to an /order/notify request,
 * tracked revenue and a Price upload. The error test checks the toast for each failure and that no
 * purchase screen starts.
 */
package com.synodex.slg.tank;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.selritra.api.EventArgs;
import com.selritra.api.SelritraAPI;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Top-up through Google Play: the order, the purchase, the delivery and the revenue report. */
public class TopUpTest extends GameCase {

	/**
	 * The arguments alternate key and value, and map() turns them into the event data.
	 */
	private void pay(String... eventData) throws InterruptedException {
		SelritraAPI.getPayHandler().onPay(new EventArgs(map(eventData)));
		idle();
	}

	private void waitForPurchaseFlow() throws InterruptedException {
		waitFor(new Condition() {
			@Override
			public boolean holds() {
				// The flow has begun once the game has started an activity for result.
				return shadowOf(game).peekNextStartedActivityForResult() != null;
			}
		});
	}

	@Test
	public void paidTopUpIsDeliveredAndReported() throws Exception {
		loginCompleted();
		SelritraAPI.getLoginDelegate().setPlayerInfo("{\"playerName\":\"Ann\"}");
		pay("money", "4.99", "gold", "50", "cytalor", "1");
		waitForPurchaseFlow();
		// startApp cleared the request list, so the first request is this test's order.
		Map<String, String> order = StandInServer.requests.get(0);
		assertEquals("/order/create", order.get("path"));
		Map<String, String> expected = map("qdCode1", "101", "qdCode2", "7", "serverId", "3", "playerName", "Ann",
				"gold", "50", "money", "4.99", "gameKey", "tank-game-key");
		// containsAll lets the order carry more parameters than the ones listed here.
		assertTrue(order.entrySet().containsAll(expected.entrySet()));
		// With money 4.99 the sku asked for is com.tkqxandroid.tank.4.99.
		assertEquals("com.tkqxandroid.tank.4.99", shadowOf(game).peekNextStartedActivityForResult().intent.getStringExtra("sku"));
		// paidPrice is still null from startApp, and this answer leads to no tracked event.
		PlayStoreActivity.answer(game);
		idle();
		assertTrue(AppsFlyerLib.getInstance().events.isEmpty());

		// Setting paidPrice makes the next answer a paid purchase at 4.99.
		PlayStoreActivity.paidPrice = "4.99";
		pay("money", "4.99", "gold", "50", "cytalor", "1");
		waitForPurchaseFlow();
		PlayStoreActivity.answer(game);
		assertTrue(waitForRequests("/order/notify", null, null).get(0).get("t_remark").startsWith("order-"));
		// The test waits until revenue is tracked rather than checking right after notify.
		waitFor(new Condition() {
			@Override
			public boolean holds() {
				return !AppsFlyerLib.getInstance().events.isEmpty();
			}
		});
		Map<String, Object> revenue = new HashMap<>();
		revenue.put("af_revenue", "4.99");
		revenue.put("af_currency", "USD");
		assertEquals(new AbstractMap.SimpleEntry<>("Purchase", revenue), AppsFlyerLib.getInstance().events.get(0));
		assertEquals(new AbstractMap.SimpleEntry<String, Object>("purchase", "4.99 USD"), AppEventsLogger.logged.get(0));
		assertEquals(1, countFacebook("Price(4.99)"));
		assertEquals("4.99", waitForRequests("/platform/event", "event", "Price").get(0).get("value"));
	}

	@Test
	public void orderErrorsAreToldAndStopThePurchase() throws Exception {
		loginCompleted();
		// Without the cytalor entry the top-up is refused with a toast, and no request is sent at
		// all.
		pay("money", "4.99", "gold", "50");
		assertEquals("The current top has yet to open, thank you for your attention!", ShadowToast.getTextOfLatestToast());
		assertTrue(StandInServer.requests.isEmpty());

		// Without money the order request is still sent, and the toast then reads "money is
		// missing".
		pay("gold", "50", "cytalor", "1");
		waitForRequests("/order/create", null, null);
		waitFor(new Condition() {
			@Override
			public boolean holds() {
				return "money is missing".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// With the server stopped the order request fails; the finally block starts the server
		// again even if the wait times out.
		StandInServer.stop();
		try {
			pay("money", "4.99", "gold", "50", "cytalor", "1");
			waitFor(new Condition() {
				@Override
				public boolean holds() {
					return "Get the order failed, please try again ~".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			StandInServer.start();
		}
		// None of the three failed orders started a purchase screen.
		assertNull(shadowOf(game).peekNextStartedActivityForResult());
	}
}
