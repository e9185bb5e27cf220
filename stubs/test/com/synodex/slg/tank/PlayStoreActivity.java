package com.synodex.slg.tank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for Google Play's purchase screen (a store service, not rebuilt). It answers unpaid
 * (RESULT_CANCELED) unless a test's own call has set {@link #paidPrice}; then RESULT_OK with the purchase
 * data and a signature.
 */
public class PlayStoreActivity extends Activity {

	/** The price a test pays at; null answers unpaid. */
	public static String paidPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (paidPrice == null) {
			setResult(RESULT_CANCELED);
		} else {
			try {
				JSONObject data = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
						.put("productId", getIntent().getStringExtra("sku"))
						.put("purchaseToken", UUID.randomUUID().toString()).put("price", paidPrice);
				// The signature is a fixed text in this stub, unlike Google Play, which signs the
				// purchase data with the app's key.
				setResult(RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", data.toString())
						.putExtra("INAPP_DATA_SIGNATURE", "stand-in-signature"));
			} catch (JSONException e) {
				setResult(RESULT_CANCELED);
			}
		}
		finish();
	}

	/**
	 * Plays Android's part: opens this screen for the buy intent that the game started for a result and
	 * hands its answer back to the game.
	 */
	public static void answer(Activity game) {
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		PlayStoreActivity store = Robolectric.buildActivity(PlayStoreActivity.class, new Intent(request.intent)).create().get();
		shadowOf(game).receiveResult(request.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
	}
}
