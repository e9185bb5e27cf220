/*
 * Sends game events through toCallShell and checks what each branch reports. The tracker events
 * are counted from the two SDK lists, and the uploads are seen by the server as /platform/event
 * requests. Each test first runs loginCompleted, so the uploads carry server 3.
 */
package com.synodex.slg.tank;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.selritra.api.SelritraAPI;

import org.junit.Test;

import static com.ixbetro.shell.listener.ToCallShellListenerRegister.toCallShell;
import static org.junit.Assert.assertEquals;

/** The game's events, reported to the shell and tracked by the activity's listeners. */
public class ShellCallbackTest extends GameCase {

	@Test
	public void createRoleIsTracked() throws Exception {
		loginCompleted();
		// toCallShell answers CreateRole with an empty string.
		assertEquals("", toCallShell("CreateRole", "{}"));
		assertEquals(1, countAppsFlyer("Role"));
		assertEquals(1, countFacebook("Role"));
		assertEquals("3", waitForRequests("/platform/event", "event", "Role").get(0).get("serverId"));
	}

	@Test
	public void eachEventTakesItsBranch() throws Exception {
		loginCompleted();
		// Levels 9, 14 and 16 are tracked and level 10 is not, yet all four are uploaded as
		// LevelUp events.
		for (String lvl : new String[] { "9", "10", "14", "16" }) {
			SelritraAPI.getLoginDelegate().setPlayerInfo("{\"lvl\":\"" + lvl + "\",\"vipLvl\":\"2\"}");
			toCallShell("UpgradeLvl", "");
			// Waiting for each level's upload before setting the next player info keeps the events
			// in order.
			waitForRequests("/platform/event", "value", lvl);
		}
		assertEquals(0, countAppsFlyer("Levelup(10)") + countFacebook("Levelup(10)"));
		assertEquals(3, AppsFlyerLib.getInstance().events.size());
		assertEquals("9", AppsFlyerLib.getInstance().events.get(0).getValue().get("roleLevel"));
		assertEquals("2", ((Bundle) AppEventsLogger.logged.get(2).getValue()).getString("roleVipLevel"));
		assertEquals("Levelup(16)", AppEventsLogger.logged.get(2).getKey());
		assertEquals(4, waitForRequests("/platform/event", "event", "LevelUp").size());

		AppsFlyerLib.getInstance().events.clear();
		toCallShell("OnlineOneHour", "{\"minutes\":60}");
		// The minutes field from the JSON is tracked as the number 60, and the one-hour event is
		// named Levelup(14).
		assertEquals(60, AppsFlyerLib.getInstance().events.get(0).getValue().get("minutes"));
		assertEquals("Levelup(14)", AppsFlyerLib.getInstance().events.get(0).getKey());
		toCallShell("OnlineThreeHour", "{\"minutes\":180}");
		assertEquals("Levelup(16)", AppsFlyerLib.getInstance().events.get(1).getKey());
		// Input that is not JSON tracks nothing and still returns an empty string.
		assertEquals("", toCallShell("OnlineOneHour", "not json"));
		assertEquals(2, AppsFlyerLib.getInstance().events.size());

		toCallShell("Register", "");
		toCallShell("CompleteGuidance", "");
		// Register is tracked under its own name, while CompleteGuidance is tracked as Levelup(9).
		assertEquals("Register", AppsFlyerLib.getInstance().events.get(2).getKey());
		assertEquals("Levelup(9)", AppsFlyerLib.getInstance().events.get(3).getKey());
		// ConsumeGold uploads its argument as a Purchase event's value but tracks nothing, as the
		// final count of four shows.
		toCallShell("ConsumeGold", "20");
		assertEquals("20", waitForRequests("/platform/event", "event", "Purchase").get(0).get("value"));
		assertEquals("", toCallShell("OpenUserCenter", ""));
		// An event name with no branch returns an empty string and tracks nothing.
		assertEquals("", toCallShell("NoSuchEvent", ""));
		assertEquals(4, AppsFlyerLib.getInstance().events.size());
	}
}
