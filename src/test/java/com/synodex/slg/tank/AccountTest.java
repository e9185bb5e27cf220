/*
 * Checks that logging out from the platform page clears the saved account and the game's uid,
 * server and identity, and reopens the login page. It also checks that a failed game login clears
 * the login params kept by the delegate.
 */
package com.synodex.slg.tank;

import android.content.Intent;

import com.cytalor.platform.PlatformMainActivity;
import com.cytalor.platform.comm.LoginUtil;
import com.cytalor.platform.comm.UrlManager;
import com.selritra.api.SelritraAPI;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account switch from the platform page, and a failed game login. */
public class AccountTest extends GameCase {

	@Test
	public void logoutSwitchesAccountAndLoginFailedForgetsParams() {
		LoginUtil.getInstance().save(game, "u100", "tok-1");
		loginCompleted();
		PlatformMainActivity page = openPage(new Intent(game, PlatformMainActivity.class));
		js(page).logout();
		idle();
		// After logout the saved uid reads as an empty string, while the game's own uid is null.
		assertEquals("", LoginUtil.getInstance().getUid(game));
		assertNull(game.getUid());
		assertEquals(0, game.getServerId());
		assertNull(game.getIdentityId());
		// The logout leads the game to start the platform page again, pointed at the login URL.
		assertEquals(UrlManager.getLoginUrl(), shadowOf(game).getNextStartedActivity().getStringExtra("url"));

		SelritraAPI.getLoginDelegate().login(map("userId", "u100", "token", "tok-1"));
		SelritraAPI.getLoginDelegate().loginFailed();
		assertTrue(SelritraAPI.getLoginDelegate().loginParams().isEmpty());
	}
}
