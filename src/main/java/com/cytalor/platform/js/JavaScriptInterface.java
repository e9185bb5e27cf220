/*
 * Bridge methods that a platform web page calls to report login, registration, logout and payment
 * results, and to close itself. Each reports through SDK broadcasts: notices go through
 * NoticeReceiver, payments through BillingReceiver, and login also sends a separate LOGIN_SUCCESS
 * action.
 */
package com.cytalor.platform.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cytalor.platform.bean.BillingResult;
import com.cytalor.platform.billing.BillingStatus;
import com.cytalor.platform.comm.BillingReceiver;
import com.cytalor.platform.comm.LoginUtil;
import com.cytalor.platform.comm.NoticeReceiver;

/**
 * 平台页面调用的接口（CytalorPfJs）
 */
public class JavaScriptInterface {

	private final Activity activity;

	public JavaScriptInterface(Activity activity, WebView webView, String url) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void loginSuccess(String uid, String token) {
		// Credentials are saved before the broadcasts, so receivers reading LoginUtil see the new
		// uid.
		LoginUtil.getInstance().save(activity, uid, token);
		activity.sendBroadcast(new Intent(activity.getPackageName() + ".cytalor.action.LOGIN_SUCCESS")
				.setPackage(activity.getPackageName()));
		NoticeReceiver.send(activity, 0);
	}

	@JavascriptInterface
	public void registerSuccess(String uid, String token) {
		// Notice 2 goes out before the login notice 0 that loginSuccess sends.
		NoticeReceiver.send(activity, 2);
		loginSuccess(uid, token);
	}

	@JavascriptInterface
	public void logout() {
		// With the saved uid cleared, CytalorGameSDK.login then reports notice 9.
		LoginUtil.getInstance().clear(activity);
		NoticeReceiver.send(activity, 4);
	}

	/**
	 * 第三方支付结果
	 */
	@JavascriptInterface
	public void payResult(boolean success, String price) {
		BillingResult result = new BillingResult();
		result.price = price;
		BillingReceiver.send(activity, success ? BillingStatus.SUCCESS : BillingStatus.FAILED, result);
	}

	@JavascriptInterface
	public void close() {
		activity.finish();
	}
}
