/*
 * Hosts a WebView-based screen. Subclasses supply the layout and the WebView through
 * initContentView and getWebView, and onCreate wires them up, configures the WebView and registers
 * a JavaScript bridge. MyWebViewClient calls back into start, end and error, which show and
 * dismiss a shared progress dialog. The pull-to-refresh relod callback either reloads the page or,
 * when the current entry is an inline data page, jumps back to the last real URL. loadUrl records
 * mainUrl, which is the fallback of checkUrl and is handed to the bridge, and onDestroy clears
 * cache and history before destroying the WebView.
 */
package com.cytalor.platform;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cytalor.platform.comm.LanguageUtil;
import com.cytalor.platform.comm.LogHelp;
import com.cytalor.platform.comm.MyWebViewClient;
import com.cytalor.platform.comm.PreferenceHelper;
import com.cytalor.platform.comm.Tools;
import com.cytalor.platform.js.JavaScriptInterface;
import com.cytalor.platform.manager.MyWindowManager;
import com.cytalor.platform.view.MainLayout;
import com.cytalor.platform.view.PullToRefreshWebView;

/**
 * webview基类，用于设置webview方式展现页面，调用时继承即可
 */
@SuppressLint("InlinedApi")
public abstract class BaseActivity extends CytalorBaseActivity implements MyWebViewClient.WebViewClientListener,
		PullToRefreshWebView.ReLoadListener {

	/**
	 * Layout returned by initContentView; kept so onDestroy can remove its child views before the
	 * WebView is destroyed.
	 */
	private MainLayout mainLayout;
	/**
	 * Shared by showLoading and dismissLoading; replaced by a fresh dialog whenever it is null or
	 * not currently showing.
	 */
	private ProgressDialog loadingDialog;
	private Context context;
	/**
	 * Last URL passed to loadUrl. The bridge receives whatever value this holds at the moment the
	 * bridge is added, and checkUrl returns it when history has no usable entry.
	 */
	private String mainUrl;
	/**
	 * Snapshot of the WebView history, taken again on each relod or checkUrl call rather than kept
	 * up to date.
	 */
	private WebBackForwardList mWebBackForwardList;
	/**
	 * Checked by both initView and start, so whichever runs first registers the CytalorPfJs bridge
	 * and the other skips it.
	 */
	private boolean hasAddJS;//只给webview添加一次JS

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so setWindowFeature runs
		// before the layout is attached.
		setWindowFeature();
		LogHelp.i(getClass().getSimpleName(), "onCreate");
		context = this;
		// initContentView must run before getWebView is used, since a subclass may create its
		// WebView there, as PlatformMainActivity does.
		mainLayout = initContentView();
		setContentView(mainLayout);
		initView(getWebView());
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogHelp.i(getClass().getSimpleName(), "onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogHelp.i(getClass().getSimpleName(), "onRestart");
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	protected void initView(WebView mWebView) {
		// When the subclass returns no WebView, nothing is configured, no bridge is added and no
		// user agent is stored.
		if (mWebView != null) {
			LogHelp.i("webviewInit");
			// 设置垂直滚动条不显示
			mWebView.setVerticalScrollBarEnabled(false);
			// 设置水平滚动条不显示
			mWebView.setHorizontalScrollBarEnabled(false);
			// 启动javaScript支持
			mWebView.getSettings().setJavaScriptEnabled(true);

			// 不保存密码
			mWebView.getSettings().setSavePassword(false);
			// 不保存表单数据
			mWebView.getSettings().setSaveFormData(false);
			// 不保存webview状态
			mWebView.setSaveEnabled(false);
			// 设置自定义的 WebViewClient
			mWebView.setWebViewClient(new MyWebViewClient(this, this));
			// 设置支持 Javascript alert() confirm() prompt()
			mWebView.setWebChromeClient(new WebChromeClient());

			if (!hasAddJS) {
				mWebView.addJavascriptInterface(new JavaScriptInterface(this, getWebView(), mainUrl),
						"CytalorPfJs");
				hasAddJS = true;
				LogHelp.i("add js");
			}

			// Saves the WebView's default user-agent string to preferences through getUa.
			PreferenceHelper.setUserAgent(this, getUa(this));
		}
	}

	/**
	 * 启用webview的cache
	 */
	private void enableWebviewCache(WebView mWebView) {
		// 优先使用缓存
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 缓存路径
		String appCachePath = getCacheDir().getAbsolutePath() + "/cytalor/";
		mWebView.getSettings().setAppCachePath(appCachePath);
		// 开启cache功能
		mWebView.getSettings().setAppCacheEnabled(true);
	}

	protected View getMainLayout() {
		return mainLayout;
	}

	/**
	 * The context argument is not used; the value is read from this activity's WebView, so
	 * getWebView must be non-null here.
	 */
	public String getUa(Context context) {
		return getWebView().getSettings().getUserAgentString();
	}

	/**
	 * 载入页面url
	 * 
	 * @param url
	 */
	protected void loadUrl(String url) {
		// Recorded before the network check, so checkUrl can still fall back to it after an
		// offline attempt.
		mainUrl = url;
		if (Tools.isNetworkAvailable(this)) {
			getWebView().loadUrl(url);
			LogHelp.i("loadUrl", url);
		} else {
			// When offline, no load happens; a non-cancelable dialog is shown whose OK button
			// finishes the activity.
			showAlertDialog("Cytalor", LanguageUtil.getString(context, LanguageUtil.STRING_ID.tb_network_invalid),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							BaseActivity.this.finish();
						}
					}, "OK", false);
			LogHelp.i("load url network unavailable");
		}
	}

	/**
	 * 载入内存定义的页
	 * 
	 * @param htmlString
	 */
	protected void loadData(String htmlString) {
		// Uses the same network check as loadUrl, but when offline it only writes a log line and
		// shows nothing.
		if (Tools.isNetworkAvailable(this)) {
			getWebView().loadData(htmlString, "text/html; charset=UTF-8", null);
			LogHelp.i("loadUrl", htmlString);
		} else {
			LogHelp.i("load url network unavailable");
		}
	}

	@Override
	public void start(WebView view, String url, Bitmap favicon) {
		// Every page start shows the loading dialog; end and error dismiss it.
		showLoading();
		if (!hasAddJS) {
			view.addJavascriptInterface(new JavaScriptInterface(this, getWebView(), mainUrl), "CytalorPfJs");
			hasAddJS = true;
		}
	}

	@Override
	public void end(WebView view, String url) {
		dismissLoading();
	}

	@Override
	public void urlLoading(WebView view, String url) {
	}

	@Override
	public void error(WebView view, int errorCode, final String description, final String failingUrl) {
		// Only hides the dialog here; subclasses add user feedback, as PlatformMainActivity does.
		dismissLoading();
	}

	@Override
	public void relod() {
		// If the current entry's URL contains data:text/html, checkUrl picks a real page instead
		// of reloading. For example, with history [A, B, data page] at index 2, B is loaded. With
		// empty history the URL stays empty, so the code falls through to reload().
		mWebBackForwardList = getWebView().copyBackForwardList();
		String indexUrl = "";
		if (mWebBackForwardList.getSize() > 0) {
			indexUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
		}
		if (indexUrl.contains("data:text/html")) {
			getWebView().loadUrl(checkUrl());
		} else {
			getWebView().reload();
		}
	}

	/**
	 * 检查历史索引，排除空白页面
	 * 
	 * @return 最近一个非data页面的url，没有则返回主url
	 */
	private String checkUrl() {
		mWebBackForwardList = getWebView().copyBackForwardList();
		int size = mWebBackForwardList.getSize();

		if (size != 0) {
			// Scans from the newest entry to the oldest, ignoring the current index. [A, data
			// page] returns A; a history made only of data pages returns mainUrl.
			for (int i = size - 1; i >= 0; i--) {
				if (!mWebBackForwardList.getItemAtIndex(i).getUrl().contains("data:text/html"))
					return mWebBackForwardList.getItemAtIndex(i).getUrl();
			}
		}
		return mainUrl;
	}

	@Override
	public void complete() {
	}

	@Override
	protected void onResume() {
		// The orientation saved in preferences is applied before super.onResume, and only when it
		// differs from the current request.
		int currentOrientation = this.getRequestedOrientation();
		int cachedOrientation = PreferenceHelper.getScreenOrientation(this);
		if (currentOrientation != cachedOrientation) {
			setRequestedOrientation(cachedOrientation);
		}
		MyWindowManager.getInstance(this).invisibleNavigationbar();
		super.onResume();
		LogHelp.i(getClass().getSimpleName(), "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any loading dialog is closed whenever the activity leaves the foreground.
		dismissLoading();
		LogHelp.i(getClass().getSimpleName(), "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogHelp.i(getClass().getSimpleName(), "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogHelp.i(getClass().getSimpleName(), "onDestroy");
		// Cache and history are cleared, and the WebView is detached from mainLayout before
		// destroy is called on it.
		getWebView().clearCache(true);
		getWebView().clearHistory();
		mainLayout.removeAllViews();
		getWebView().destroy();
	}

	/**
	 * 显示正在加载
	 */
	@Override
	public void showLoading() {
		// A new dialog is built only when none exists or the previous one is hidden, so repeated
		// start callbacks during one load do not stack dialogs.
		if (null == loadingDialog || !loadingDialog.isShowing()) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setMessage(LanguageUtil.getString(this, LanguageUtil.STRING_ID.tb_pull_loading));
			loadingDialog.show();
		}
	}

	/**
	 * 结束正在加载
	 */
	@Override
	public void dismissLoading() {
		// The instance is kept after dismiss; the next showLoading replaces it because it is no
		// longer showing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

	}

	/**
	 * 显示警告对话框
	 */
	public void showAlertDialog(String title, String msg, DialogInterface.OnClickListener confirmClick, String btnString,
			boolean cancelAble) {
		// The single neutral button carries confirmClick; cancelAble decides whether the back key
		// can close the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setNeutralButton(btnString, confirmClick)
				.setCancelable(cancelAble).show();
	}

	/**
	 * 设置window特征
	 */
	protected void setWindowFeature() {
		// Default removes the title bar; subclasses may override this to request other features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 获取页面WebView
	 */
	protected abstract WebView getWebView();

	/**
	 * 完成页面的初始化
	 */
	protected abstract MainLayout initContentView();
}
