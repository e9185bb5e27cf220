/*
 * Starts a purchase activity for a SKU and turns its activity result into an IabResult plus, on
 * success, a Purchase, handed once to a listener. launchPurchaseFlow stores the request code and
 * listener, and the host activity must pass its onActivityResult arguments to
 * handleActivityResult. That method checks the code, clears the listener and then calls it.
 * dispose drops a pending listener, so a later result is ignored.
 */
package com.cytalor.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

/**
 * 启动 Google Play 的购买界面，并把它的结果转成 IabResult 和 Purchase
 */
public class IabHelper {

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private int requestCode;
	private OnIabPurchaseFinishedListener listener;

	public IabHelper(Context context) {
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		this.requestCode = requestCode;
		this.listener = listener;
		activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku),
				requestCode);
	}

	/**
	 * @return false when the result is not for the purchase flow
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false here lets the host handle results for other request codes or results
		// that arrive after dispose.
		if (requestCode != this.requestCode || listener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener l = listener;
		// Cleared before the callback, so a second delivery of the same result reports nothing.
		listener = null;
		if (resultCode != Activity.RESULT_OK || data == null) {
			// Canceled maps to response 1; any other non-OK code, or a missing intent, maps to 6.
			l.onIabPurchaseFinished(new IabResult(resultCode == Activity.RESULT_CANCELED ? 1 : 6,
					"Purchase not completed: " + resultCode), null);
			return true;
		}
		try {
			Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
					data.getStringExtra("INAPP_DATA_SIGNATURE"));
			l.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		} catch (JSONException e) {
			// Malformed purchase JSON ends here with a null Purchase, like the other failures.
			l.onIabPurchaseFinished(new IabResult(-1002, "Bad purchase data"), null);
		}
		return true;
	}

	public void dispose() {
		listener = null;
	}
}
