/*
 * Runs a Google Play purchase and, when it succeeds, posts the purchase data and signature to the
 * game server for delivery. The outcome is broadcast to the app's BillingReceiver on the main
 * thread. purchase starts the flow through the IabHelper owned here, and the host must send its
 * activity results to that helper's handleActivityResult. Failed purchases skip the server call.
 */
package com.cytalor.billing;

import android.app.Activity;

import com.cytalor.android.trivialdrivesample.util.IabHelper;
import com.cytalor.android.trivialdrivesample.util.IabResult;
import com.cytalor.android.trivialdrivesample.util.Purchase;
import com.cytalor.platform.billing.ExitHandler;
import com.cytalor.platform.comm.BillingReceiver;
import com.ixbetro.util.HttpConnection;
import com.ixbetro.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Google Play 购买：购买成功后交给游戏服务器发货，结果以 BILLING 广播送出
 */
public class BillingUtils {

	/**
	 * IabHelper accepts only activity results that carry this code.
	 */
	public static final int REQUEST_CODE = 10001;

	private final Activity activity;
	private final IabHelper helper;

	public BillingUtils(Activity activity) {
		this.activity = activity;
		helper = new IabHelper(activity);
	}

	public IabHelper IabHelper() {
		return helper;
	}

	public void purchase(String sku, final String gameServerUrl) {
		helper.launchPurchaseFlow(activity, sku, REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
				if (!result.isSuccess()) {
					// On failure the purchase is null, so listeners get a null Purchase.
					deliver(purchase, result);
					return;
				}
				List<Pair> params = new ArrayList<>();
				params.add(new Pair("purchaseData", purchase.getOriginalJson()));
				params.add(new Pair("signature", purchase.getSignature()));
				HttpConnection.create(gameServerUrl, params, new HttpConnection.CallbackListener() {
					@Override
					public void callBack(int responseCode, String result) {
						// Stays -1 when the body is null or has no integer code, so a network
						// error or an unreadable reply counts as failed delivery.
						int code = -1;
						try {
							code = new JSONObject(result).getInt("code");
						} catch (Exception e) {
							// 无法解析的应答按发货失败处理
						}
						// Only code 0 in the server's JSON counts as delivered; for example
						// {"code":0} gives response 0, and anything else gives response 6 with the
						// HTTP code and body in the message.
						deliver(purchase, code == 0 ? new IabResult(0, "Delivered")
								: new IabResult(6, "Delivery failed: " + responseCode + " " + result));
					}
				}).exec(true);
			}
		});
	}

	private void deliver(final Purchase purchase, final IabResult result) {
		// The HTTP callback runs on a worker thread, so the broadcast is posted through the
		// main-looper handler.
		ExitHandler.getInstance().post(new Runnable() {
			@Override
			public void run() {
				BillingReceiver.send(activity, purchase, result);
			}
		});
	}

	public void onDestory() {
		helper.dispose();
	}
}
