/*
 * Carries billing results from senders to one listener through an app-local broadcast whose action
 * is the package name plus a fixed suffix. send packs an outcome and a result as serializable
 * extras. onReceive dispatches on the outcome's type: a BillingStatus goes to the third-party
 * callback, and anything else goes to the Google Play callback. Building a receiver registers it,
 * and onDestory must be called to unregister it.
 */
package com.cytalor.platform.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cytalor.android.trivialdrivesample.util.IabResult;
import com.cytalor.android.trivialdrivesample.util.Purchase;
import com.cytalor.platform.bean.BillingResult;
import com.cytalor.platform.billing.BillingStatus;
import com.cytalor.platform.listener.BillingResultListener;

import java.io.Serializable;

/**
 * 接收计费结果：Google Play 的 Purchase 和 IabResult，或第三方的 BillingStatus 和 BillingResult
 */
public class BillingReceiver extends BroadcastReceiver {

	private final Context context;
	private final BillingResultListener listener;

	public BillingReceiver(Context context, BillingResultListener listener) {
		this.context = context;
		this.listener = listener;
		// Registered with the same context it later unregisters from.
		context.registerReceiver(this, new IntentFilter(action(context)));
	}

	private static String action(Context context) {
		return context.getPackageName() + ".cytalor.action.BILLING";
	}

	/**
	 * @param outcome Purchase or BillingStatus
	 * @param result IabResult or BillingResult
	 */
	public static void send(Context context, Serializable outcome, Serializable result) {
		// setPackage limits delivery to this app's own receivers.
		context.sendBroadcast(new Intent(action(context)).setPackage(context.getPackageName())
				.putExtra("outcome", outcome).putExtra("result", result));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Serializable outcome = intent.getSerializableExtra("outcome");
		Serializable result = intent.getSerializableExtra("result");
		// A failed Google Play purchase has a null outcome, which fails instanceof and so takes
		// the Google Play path.
		if (outcome instanceof BillingStatus) {
			listener.thirdPartyBillingResult((BillingStatus) outcome, (BillingResult) result);
		} else {
			listener.billingResult((Purchase) outcome, (IabResult) result);
		}
	}

	public void onDestory() {
		context.unregisterReceiver(this);
	}
}
