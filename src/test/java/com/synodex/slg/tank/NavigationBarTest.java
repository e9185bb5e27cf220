/*
 * Checks the floating Cytalor button added to the game's window. It is visible while the game is
 * resumed, gone while the game is paused or while the platform page is open, and removed from the
 * window when the game is destroyed. Clicking it starts the platform page without a url extra.
 */
package com.synodex.slg.tank;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.cytalor.platform.PlatformMainActivity;
import com.cytalor.platform.comm.UrlManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform's floating navigation button over the game. */
public class NavigationBarTest extends GameCase {

	private List<View> windowViews() {
		return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
	}

	@Test
	public void buttonShowsWithTheGameAndOpensTheMainPage() {
		Button button = null;
		for (View view : windowViews()) {
			// The button is found among the window's views by its text; if none matches, button
			// stays null and the next line fails.
			if (view instanceof Button && "Cytalor".contentEquals(((Button) view).getText())) {
				button = (Button) view;
			}
		}
		assertEquals(View.VISIBLE, button.getVisibility());
		controller.pause();
		assertEquals(View.GONE, button.getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, button.getVisibility());

		button.performClick();
		Intent toMain = shadowOf(game).getNextStartedActivity();
		// With no url extra, the page falls back to the main web page, as checked a few lines
		// below.
		assertNull(toMain.getStringExtra("url"));
		PlatformMainActivity page = openPage(toMain);
		assertEquals(View.GONE, button.getVisibility());
		assertTrue(shadowOf(webOf(page)).getLastLoadedUrl().startsWith(UrlManager.getWebMain() + "?uid="));

		controller.pause().stop().destroy();
		assertFalse(windowViews().contains(button));
	}
}
