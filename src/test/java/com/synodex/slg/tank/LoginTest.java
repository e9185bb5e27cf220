/*
 * Drives one platform login from the game's request, through the platform page, to the login
 * params. It then covers a register, a repeat login, and the game's completed login with its
 * report and Login event. The test plays the page's part through its JavaScript interface. Each
 * idle() runs what the code posted to the main looper before the next check.
 */
package com.synodex.slg.tank;

import android.app.Dialog;
import android.content.Intent;

import com.cytalor.platform.PlatformMainActivity;
import com.cytalor.platform.comm.UrlManager;
import com.selritra.api.EventArgs;
import com.selritra.api.SelritraAPI;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Platform login, from the game's request to the game's login params, then the game's own login. */
public class LoginTest extends GameCase {

	@Test
	public void loginThroughThePlatformPage() throws Exception {
		// The wait view is shown first so the test can later check that a login success hides it.
		SelritraAPI.getCommonDelegate().showWaitView();
		Dialog waitView = ShadowDialog.getLatestDialog();
		SelritraAPI.getLoginHandler().onLogin(new EventArgs(null));
		idle();
		Intent toLogin = shadowOf(game).getNextStartedActivity();
		assertEquals(UrlManager.getLoginUrl(), toLogin.getStringExtra("url"));
		PlatformMainActivity page = openPage(toLogin);
		// No account is saved yet, so uid and token are empty in the URL the page loads.
		assertTrue(shadowOf(webOf(page)).getLastLoadedUrl().startsWith(UrlManager.getLoginUrl() + "?uid=&token=&lang="));

		js(page).loginSuccess("u100", "tok-1");
		idle();
		assertTrue(page.isFinishing());
		assertEquals(UrlManager.getInfoBoardUrl(), shadowOf(game).getNextStartedActivity().getStringExtra("url"));
		assertEquals(map("userId", "u100", "token", "tok-1"), SelritraAPI.getLoginDelegate().loginParams());
		assertFalse(waitView.isShowing());

		// A second page opened from the same intent registers another account, and one Register
		// event goes to each tracker.
		js(openPage(toLogin)).registerSuccess("u101", "tok-2");
		idle();
		assertEquals(1, countAppsFlyer("Register"));
		assertEquals(1, countFacebook("Register"));

		shadowOf(game).clearNextStartedActivities();
		// With an account now saved, a new login request opens the info board and starts nothing
		// else.
		SelritraAPI.getLoginHandler().onLogin(new EventArgs(null));
		idle();
		assertEquals(UrlManager.getInfoBoardUrl(), shadowOf(game).getNextStartedActivity().getStringExtra("url"));
		assertNull(shadowOf(game).getNextStartedActivity());

		loginCompleted();
		assertEquals("u100", game.getUid());
		assertEquals(3, game.getServerId());
		assertEquals("id-7", game.getIdentityId());
		SelritraAPI.getLoginDelegate().setPlayerInfo("{\"playerId\":\"p9\"}");
		SelritraAPI.getLoginHandler().onLoginCompletedWithGame(new EventArgs(null));
		Map<String, String> report = waitForRequests("/platform/report", "roleId", "p9").get(0);
		assertEquals("3", report.get("serverId"));
		// The report carries u101, the account registered last, together with server 3 from
		// loginCompleted.
		assertEquals("u101", report.get("uid"));
		assertEquals("3", waitForRequests("/platform/event", "event", "Login").get(0).get("serverId"));
	}
}
