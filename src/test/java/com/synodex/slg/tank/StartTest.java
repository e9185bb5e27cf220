/*
 * Checks the state the app start leaves behind. That state covers the handlers and delegates
 * registered with SelritraAPI, and the game activity serving as both common delegate and helper
 * activity. It also covers the values read into Config, the saved screen orientation, and the
 * trackers started and activated. The application is built from the manifest before GameCase sets
 * up the activity.
 */
package com.synodex.slg.tank;

import com.appsflyer.AppsFlyerLib;
import com.cytalor.platform.comm.PreferenceHelper;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.LoginDelegate;
import com.selritra.api.SelritraAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The start: TankApplication from the manifest, then the launcher activity created, started and resumed. */
public class StartTest extends GameCase {

	@Test
	public void appStandsUp() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof TankApplication);
		assertTrue(SelritraAPI.getLoginHandler() instanceof CytalorLoginHandler);
		assertTrue(SelritraAPI.getPayHandler() instanceof CytalorPayHandler);
		assertTrue(SelritraAPI.getLoginDelegate() instanceof LoginDelegate);
		// The very same game instance fills both the common delegate slot and the helper's
		// activity.
		assertSame(game, SelritraAPI.getCommonDelegate());
		assertSame(game, IxbetroHelper.getActivity());
		assertEquals(101, Config.instance().QD_Code1);
		assertEquals(7, Config.instance().QD_Code2);
		assertEquals("tank-game-key", Config.instance().Game_Key);
		// Only the uuid's presence is checked, not its value.
		assertNotNull(Config.instance().uuid);
		// The orientation is read back from saved preferences, so it must be stored during start.
		assertEquals(1, PreferenceHelper.getScreenOrientation(game));
		assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerLib.getInstance().devKey);
		assertTrue(FacebookSdk.initialized);
		assertTrue(AppEventsLogger.active);
	}
}
