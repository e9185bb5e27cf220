/*
 * Single object the game calls for platform login, web pages, reports, payment and the floating
 * button. It keeps the package name from initialize and the game-server URL from setGameServer,
 * and both are read later. For that reason initialize and setGameServer should run before any
 * report, event or pay call. Login outcomes go out as NoticeReceiver broadcasts, pages open in
 * PlatformMainActivity, and reports are POSTs whose replies are only logged.
 */
package com.cytalor.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytalor.billing.BillingUtils;
import com.cytalor.platform.comm.LogHelp;
import com.cytalor.platform.comm.LoginUtil;
import com.cytalor.platform.comm.NoticeReceiver;
import com.cytalor.platform.comm.PreferenceHelper;
import com.cytalor.platform.comm.UrlManager;
import com.cytalor.platform.manager.MyWindowManager;
import com.ixbetro.util.HttpConnection;
import com.ixbetro.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台 SDK 的入口
 */
public class CytalorGameSDK {

	/**
	 * Created eagerly, so getInstance needs no locking.
	 */
	private static final CytalorGameSDK instance = new CytalorGameSDK();

	private String packageName;
	private String gameServerUrl;

	public static CytalorGameSDK getInstance() {
		return instance;
	}

	public void setEnableDebug(boolean enable) {
		LogHelp.enable = enable;
	}

	public void initialize(Context context, String packageName, int screenOrientation) {
		this.packageName = packageName;
		PreferenceHelper.setScreenOrientation(context, screenOrientation);
	}

	/**
	 * 有保存的登录信息时直接登录成功（通知 0），否则通知自动登录失败（9）
	 */
	public void login(Activity activity) {
		// Any non-empty saved uid counts as signed in; the token is not checked.
		boolean saved = !TextUtils.isEmpty(LoginUtil.getInstance().getUid(activity));
		NoticeReceiver.send(activity, saved ? 0 : 9);
	}

	public void regularLogin(Activity activity) {
		openPage(activity, UrlManager.getLoginUrl());
	}

	public void showInfoBoard(Activity activity) {
		openPage(activity, UrlManager.getInfoBoardUrl());
	}

	private void openPage(Activity activity, String url) {
		// Each page opens a new PlatformMainActivity with the page address in the url extra.
		activity.startActivity(new Intent(activity, PlatformMainActivity.class).putExtra("url", url));
	}

	public void reportGamePlay(Activity activity, String serverId, String roleId) {
		List<Pair> params = new ArrayList<>();
		params.add(new Pair("serverId", serverId));
		params.add(new Pair("roleId", roleId));
		post(activity, UrlManager.getReportUrl(), params);
	}

	public void eventUpload(Activity activity, String event, String value, String serverId, String desc) {
		List<Pair> params = new ArrayList<>();
		params.add(new Pair("event", event));
		params.add(new Pair("value", value));
		params.add(new Pair("serverId", serverId));
		params.add(new Pair("desc", desc));
		post(activity, UrlManager.getEventUrl(), params);
	}

	private void post(Context context, final String url, List<Pair> params) {
		// Appends to the caller's list, so every report carries uid and packageName. The uid is
		// empty when nobody is signed in, and packageName is null before initialize.
		params.add(new Pair("uid", LoginUtil.getInstance().getUid(context)));
		params.add(new Pair("packageName", packageName));
		// Runs on a worker thread; the reply is only logged, and a failed report is not retried.
		HttpConnection.create(url, params, new HttpConnection.CallbackListener() {
			@Override
			public void callBack(int responseCode, String result) {
				LogHelp.i(url, responseCode + " " + result);
			}
		}).exec(true);
	}

	/**
	 * 设置游戏服务器的发货通知地址
	 */
	public void setGameServer(Activity activity, String url) {
		// Only stored here; pay reads it for each purchase, so a later call changes where future
		// deliveries are posted.
		gameServerUrl = url;
	}

	public void pay(Activity activity, BillingUtils billingUtils, String productId) {
		// The server URL is null if setGameServer has not been called.
		billingUtils.purchase(productId, gameServerUrl);
	}

	public void showNavigationbar(Activity activity) {
		// The floating button is one process-wide instance; see MyWindowManager.
		MyWindowManager.getInstance(activity).showNavigationbar(activity);
	}

	public void invisibleNavigationbar(Activity activity) {
		MyWindowManager.getInstance(activity).invisibleNavigationbar();
	}

	public void onDestoryNavigationbar(Activity activity) {
		MyWindowManager.getInstance(activity).onDestory();
	}
}
