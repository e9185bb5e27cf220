/*
 * Connects the game shell to a third-party game SDK, AppsFlyer and the Facebook app-events logger
 * on one Android activity. onCreate installs login and pay handlers, registers listeners for shell
 * events such as role creation and level-up, initializes the SDK, and creates the receivers that
 * deliver SDK notices and billing results to the two anonymous listeners. Those listeners and the
 * shell listeners report analytics to AppsFlyer, Facebook and the SDK's eventUpload, tagging SDK
 * uploads with the inherited serverId. A successful login hands the SDK user id and token to the
 * login delegate, and onDestroy releases what onCreate built.
 */
package com.synodex.slg.tank;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallShell;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;
import com.ixbetro.util.Logger;
import com.selritra.api.SelritraAPI;
import com.cytalor.android.trivialdrivesample.util.IabResult;
import com.cytalor.android.trivialdrivesample.util.Purchase;
import com.cytalor.billing.BillingUtils;
import com.cytalor.platform.CytalorGameSDK;
import com.cytalor.platform.bean.BillingResult;
import com.cytalor.platform.billing.BillingStatus;
import com.cytalor.platform.billing.ExitHandler;
import com.cytalor.platform.comm.BillingReceiver;
import com.cytalor.platform.comm.LogHelp;
import com.cytalor.platform.comm.LoginUtil;
import com.cytalor.platform.comm.NoticeReceiver;
import com.cytalor.platform.listener.BillingResultListener;
import com.cytalor.platform.listener.NoticeListener;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * uId, serverId, identityId and isOpenWeb are not declared here, so they are inherited from
 * BaseActivity, and the setters below write those inherited fields.
 */
public class Ixbetro_CytalorActivity extends BaseActivity {

	/** SDK 通知事件（登录、注册、退出账户等） */
	NoticeListener noticeListener = new NoticeListener() {

		@Override
		public void noticeResult(int result) {
			// Each code is handled by the case whose logged label names it; codes with no case,
			// such as 6 to 8, fall to default and are ignored.
			switch (result) {
			case 0: {
				LogHelp.i("teebikgameSDK", "--------------LOGINSUCCESS");
				CytalorGameSDK.getInstance().showInfoBoard(Ixbetro_CytalorActivity.this);
				// An exception from reading the uid or token, or from the login call, is logged
				// and swallowed; in that case hideWaitView is skipped because it comes after those
				// calls.
				try {
					Map<String, String> map = new HashMap<>();
					// uId is kept on the activity so later lookups through getUid return the
					// signed-in user.
					uId = LoginUtil.getInstance().getUid(Ixbetro_CytalorActivity.this);
					map.put("userId", uId);
					map.put("token", LoginUtil.getInstance().getToken(Ixbetro_CytalorActivity.this));
					// The delegate receives only the keys userId and token here.
					SelritraAPI.getLoginDelegate().login(map);
					SelritraAPI.getCommonDelegate().hideWaitView();
				} catch (Exception e) {
					Log.e("Ixbetro_OurpalmActivity", "", e);
				}

				break;
			}
			case 1: {
				LogHelp.i("teebikgameSDK", "--------------LOGINFAILED");
				break;
			}
			case 5:
				LogHelp.i("LOGINCANCEL");
				break;
			case 4:
				LogHelp.i("EXITACCOUNT");
				// The SDK navigation bar is hidden before the shell switches accounts.
				CytalorGameSDK.getInstance().invisibleNavigationbar(Ixbetro_CytalorActivity.this);
				IxbetroHelper.changeAccount();
				break;
			case 3:
				LogHelp.i("GAMESERVERNOTEXIST");
				break;
			case 2:
				LogHelp.i("teebikgameSDK", "--------------REGISTERSUCCESS");
				// Registration goes to both AppsFlyer and Facebook under the same name, the same
				// pair RegisterListener sends when the shell triggers it.
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Register", null);
				logger.logEvent("Register");
				break;
			case 10:
				LogHelp.i("teebikgameSDK", "--------------INFO_BOARD_CLOSED");
				break;
			case 9: // 自动登录失败
				LogHelp.i("teebikgameSDK", "--------------AUTO_LOGIN_FAILED");
				// After an automatic login fails, the SDK's regular login flow is started.
				CytalorGameSDK.getInstance().regularLogin(Ixbetro_CytalorActivity.this);
				break;
			case 11:
				LogHelp.i("teebikgameSDK", "--------------SHOW_INFO_BOARD_FAILED");
				break;
			default:
				break;
			}
		}
	};
	/** 计费结果回调事件（包括内购成功事件） */
	BillingResultListener billingResultListener = new BillingResultListener() {
		/**
		 * 第三方计费回调
		 * 
		 * @param status
		 *            计费结果
		 */
		@Override
		public void thirdPartyBillingResult(BillingStatus status, BillingResult ret) {
			// Only SUCCESS reports revenue; every other status is ignored.
			switch (status) {
			case SUCCESS:

				Map<String, Object> eventValue = new HashMap<String, Object>();
				// ret.price is reported as revenue in USD. The same value feeds Facebook
				// logPurchase through BigDecimal, a Facebook event whose name embeds it (a price
				// of 4.99 gives Price(4.99)), and the SDK upload tagged with serverId.
				eventValue.put("af_revenue", ret.price);
				eventValue.put("af_currency", "USD");
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Purchase", eventValue);
				Logger.d("thirdPartyBillingResult", eventValue.toString());

				logger.logPurchase(new BigDecimal(ret.price), Currency.getInstance("USD"));
				logger.logEvent("Price(" + ret.price + ")");

				CytalorGameSDK.getInstance().eventUpload(Ixbetro_CytalorActivity.this, "Price", ret.price, serverId,
						"用户角色充值");

				break;

			default:
				break;
			}
		}

		/**
		 * 付费结果回调
		 */
		@Override
		public void billingResult(Purchase purchase, IabResult result) {
			// This path reads the price from the Purchase instead of a BillingResult and reports
			// only when the IabResult succeeds; a failed result sends nothing.
			if (result.isSuccess()) {
				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("af_revenue", purchase.getmPrice());
				eventValue.put("af_currency", "USD");
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Purchase", eventValue);
				Logger.d("billingResult", eventValue.toString());

				logger.logPurchase(new BigDecimal(purchase.getmPrice()), Currency.getInstance("USD"));
				logger.logEvent("Price(" + purchase.getmPrice() + ")");

				CytalorGameSDK.getInstance().eventUpload(Ixbetro_CytalorActivity.this, "Price", purchase.getmPrice(),
						serverId, "用户角色充值");

			}
		}
	};
	/**
	 * Built in onCreate around noticeListener and released in onDestroy.
	 */
	private NoticeReceiver noticeReceiver;
	/** 计费结果回调事件（包括内购成功事件） */
	private BillingReceiver billingReceiver;

	/**
	 * Holds the billing helper that onActivityResult forwards billing results to; created in
	 * onCreate and released in onDestroy.
	 */
	BillingUtils billingUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 登陆处理器
		SelritraAPI.setLoginHandler(new CytalorLoginHandler(this));
		// 充值处理器
		SelritraAPI.setPayHandler(new CytalorPayHandler(this));

		// 注册创建游戏角色工具回调接口
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.CreateRole, new CreatedRoleListener());
		// 注册升级角色
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.UpgradeLvl, new UpgradeLvlListener());
		// 注册在线1小时的回调事件接口
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.OnlineOneHour, new OnlineOneHourListener());
		// 注册在线3小时的回调事件接口
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.OnlineThreeHour, new OnlineThreeHourListener());
		// 注册注册完成的回调事件接口
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.Register, new RegisterListener());
		// 注册打开用户中心的回调事件接口
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.OpenUserCenter, new OpenUserCenterListener());
		// 注册消耗金币回调接口
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.ConsumeGold, new ConsumeGoldListener());
		// 注册完成新手引导的回调事件接口
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.CompleteGuidance, new CompleteGuidanceListener());

		// The SDK is initialized with portrait orientation before the receivers are created around
		// the two listeners declared above.
		CytalorGameSDK.getInstance().setEnableDebug(true);
		CytalorGameSDK.getInstance().initialize(getApplicationContext(), getPackageName(),
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		noticeReceiver = new NoticeReceiver(this, noticeListener);
		billingReceiver = new BillingReceiver(this, billingResultListener);
		billingUtils = new BillingUtils(this);
		// Tracking starts on the Application with the key given here; the conversion listener
		// registered next has empty callbacks, so attribution data is received but not used.
		AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");

		AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {
			@Override
			public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
			}

			@Override
			public void onInstallConversionFailure(String errorMessage) {
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> conversionData) {
			}

			@Override
			public void onAttributionFailure(String errorMessage) {
			}
		});
		FacebookSdk.sdkInitialize(getApplicationContext());
		logger = AppEventsLogger.newLogger(this);
	}

	/**
	 * Shared by every listener in this class, yet it is assigned only at the end of onCreate, so
	 * those listeners depend on onCreate having completed before any event reaches them.
	 */
	AppEventsLogger logger = null;

	@Override
	protected void onPause() {
		// The navigation bar is hidden on pause and shown again in onResume. When the inherited
		// isOpenWeb flag is false, the pause waits one second on the calling thread before
		// super.onPause; an interrupt ends the wait early and is only printed.
		CytalorGameSDK.getInstance().invisibleNavigationbar(this);
		if (!isOpenWeb) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		super.onPause();
		// Facebook deactivation here pairs with activateApp in onResume, each placed after the
		// matching superclass call.
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		CytalorGameSDK.getInstance().showNavigationbar(this);
		super.onResume();
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the billing request code is routed to the billing helper; every result still reaches
		// the superclass.
		if (requestCode == BillingUtils.REQUEST_CODE) {
			billingUtils.IabHelper().handleActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// These fields are all set in onCreate, so this teardown assumes onCreate ran; each is
		// released before super.onDestroy.
		billingUtils.onDestory();
		noticeReceiver.onDestory();
		billingReceiver.onDestory();
		ExitHandler.getInstance().onDestory(this);
		CytalorGameSDK.getInstance().onDestoryNavigationbar(this);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}


	/**
	 * 切换帐号的处理
	 */
	@Override
	public void reset() {
		// Account switching is left entirely to BaseActivity.
		super.reset();
	}

	/**
	 * These setters are package-private, so only classes in this package can update the inherited
	 * user, server and identity ids.
	 */
	void setUserId(String uId) {
		this.uId = uId;
	}

	String getUid() {
		return uId;
	}

	void setServerId(String serverId) {
		this.serverId = serverId;
	}

	void setIdentityId(String identityId) {
		this.identityId = identityId;
	}

	/**
	 * 创建角色
	 * 
	 */
	public class CreatedRoleListener implements IToCallListener {
		@Override
		public String toCall(String paramJson) {
			// Role creation is reported to AppsFlyer and Facebook, then to the SDK with an empty
			// value and serverId; paramJson is not read.
			AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Role", null);
			logger.logEvent("Role");
			// 渠道统计
			CytalorGameSDK.getInstance().eventUpload(Ixbetro_CytalorActivity.this, "Role", "", serverId, "用户创建角色");
			return "";
		}
	}

	/**
	 * 打开用户中心
	 * 
	 */
	public class OpenUserCenterListener implements IToCallListener {
		@Override
		public String toCall(String paramJson) {

			return "";
		}
	}

	/**
	 * 消耗金币
	 * 
	 */
	public class ConsumeGoldListener implements IToCallListener {
		@Override
		public String toCall(String paramJson) {
			// 渠道统计
			CytalorGameSDK.getInstance().eventUpload(Ixbetro_CytalorActivity.this, "Purchase", paramJson, serverId,
					"用户角色消费金币");

			return "";
		}
	}

	/**
	 * 升级角色
	 * 
	 */
	public class UpgradeLvlListener implements IToCallListener {
		@Override
		public String toCall(String paramJson) {
			// The level comes from player info as a string, not from paramJson.
			String lvl = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("lvl");
			
			// Only the exact strings 9, 14 and 16 send an AppsFlyer and Facebook event named after
			// the level, with roleLevel and roleVipLevel. For example, lvl "14" sends Levelup(14)
			// with roleLevel 14, while "09" matches none.
			if ("9".equals(lvl)) {
				HashMap<String, Object> valueMap = new HashMap<String, Object>();
				String vipLvl = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("vipLvl");
				valueMap.put("roleLevel", lvl);
				valueMap.put("roleVipLevel", vipLvl);
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Levelup(9)", valueMap);

				Bundle params = new Bundle();
				params.putString("roleLevel", lvl);
				params.putString("roleVipLevel", vipLvl);
				logger.logEvent("Levelup(9)", params);

			} else if ("14".equals(lvl)) {
				HashMap<String, Object> valueMap = new HashMap<String, Object>();
				String vipLvl = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("vipLvl");
				valueMap.put("roleLevel", lvl);
				valueMap.put("roleVipLevel", vipLvl);
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Levelup(14)", valueMap);

				Bundle params = new Bundle();
				params.putString("roleLevel", lvl);
				params.putString("roleVipLevel", vipLvl);
				logger.logEvent("Levelup(14)", params);

			} else if ("16".equals(lvl)) {
				HashMap<String, Object> valueMap = new HashMap<String, Object>();
				String vipLvl = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("vipLvl");
				valueMap.put("roleLevel", lvl);
				valueMap.put("roleVipLevel", vipLvl);
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Levelup(16)", valueMap);

				Bundle params = new Bundle();
				params.putString("roleLevel", lvl);
				params.putString("roleVipLevel", vipLvl);
				logger.logEvent("Levelup(16)", params);
			}

			// 渠道统计
			CytalorGameSDK.getInstance().eventUpload(Ixbetro_CytalorActivity.this, "LevelUp", lvl, serverId, "用户角色升级");

			return "";
		}
	}

	/**
	 * 完成新手引导
	 */
	public class CompleteGuidanceListener implements IToCallListener {
		@Override
		public String toCall(String paramJson) {
			HashMap<String, Object> valueMap = new HashMap<String, Object>();
			// Level and VIP level are read from player info rather than paramJson and put under
			// the same keys in both the AppsFlyer map and the Facebook Bundle.
			String lvl = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("lvl");
			String vipLvl = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("vipLvl");
			valueMap.put("roleLevel", lvl);
			valueMap.put("roleVipLevel", vipLvl);
			AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Levelup(9)", valueMap);

			Bundle params = new Bundle();
			params.putString("roleLevel", lvl);
			params.putString("roleVipLevel", vipLvl);
			logger.logEvent("Levelup(9)", params);
			return "";
		}
	}

	/**
	 * 注册完成
	 */
	public class RegisterListener implements IToCallListener {
		@Override
		public String toCall(String paramJson) {
			AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Register", null);
			logger.logEvent("Register");
			return "";
		}
	}

	/**
	 * 在线1小时的回调事件接口
	 * 
	 */
	public class OnlineOneHourListener implements IToCallListener {
		@Override
		public String toCall(String paramJson) {
			HashMap<String, Object> valueMap = new HashMap<String, Object>();
			Bundle params = new Bundle();
			try {
				// paramJson must parse as a JSON object. Each key is copied into valueMap with its
				// parsed value and into the Bundle as a string, so {"mins":60} gives the number 60
				// in the map and "60" in the Bundle. A parse error is logged, and no event is
				// sent.
				JSONObject obj = new JSONObject(paramJson);
				for (Iterator<?> ite = obj.keys(); ite.hasNext();) {
					String key = ite.next().toString();
					valueMap.put(key, obj.get(key));
					params.putString(key, obj.get(key).toString());
				}
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Levelup(14)", valueMap);
				logger.logEvent("Levelup(14)", params);
			} catch (Exception e) {
				Log.e("ChangeItems", "", e);
			}

			return "";
		}
	}

	/**
	 * 在线3小时的回调事件接口
	 * 
	 */
	public class OnlineThreeHourListener implements IToCallListener {
		@Override
		public String toCall(String paramJson) {
			HashMap<String, Object> valueMap = new HashMap<String, Object>();
			Bundle params = new Bundle();
			try {
				// The parsing and copying are the same as in OnlineOneHourListener; only the event
				// name sent differs.
				JSONObject obj = new JSONObject(paramJson);
				for (Iterator<?> ite = obj.keys(); ite.hasNext();) {
					String key = ite.next().toString();
					valueMap.put(key, obj.get(key));
					params.putString(key, obj.get(key).toString());
				}
				AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Levelup(16)", valueMap);
				logger.logEvent("Levelup(16)", params);
			} catch (Exception e) {
				Log.e("ChangeProps", "", e);
			}
			return "";
		}
	}
}
