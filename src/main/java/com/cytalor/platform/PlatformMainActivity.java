/*
 * Shows the platform web page inside a dialog-styled window. Its size comes from the screen's
 * shorter edge, capped at 500dp, minus the status bar height. onCreate computes that width before
 * BaseActivity builds the layout, then loads either the intent's url extra or the main web URL,
 * each passed through Tools.Paramet. Page callbacks resize the window, hide the layout while a
 * page starts, and show it zoomed when the page ends; load errors offer a refresh that calls
 * relod. A broadcast receiver finishes the activity on this package's login-success action, and
 * the back key is consumed.
 */
package com.cytalor.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.cytalor.platform.comm.LanguageUtil;
import com.cytalor.platform.comm.LogHelp;
import com.cytalor.platform.comm.Tools;
import com.cytalor.platform.comm.UrlManager;
import com.cytalor.platform.drawable.DrawableCreater;
import com.cytalor.platform.view.MainLayout;

import java.lang.reflect.Field;

/**
 * 以对话框形式用webview展示平台页面
 */
public class PlatformMainActivity extends BaseActivity {
	private WebView mWebView;
	/**
	 * Same object that BaseActivity stores, kept here so error can call showPageError on it.
	 */
	private MainLayout mainLayout;
	/**
	 * Dialog side in dp from caculateWebViewWidth. Wherever the window or WebView is sized, it is
	 * converted with Tools.dip2px and then reduced by the status bar height.
	 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate, because BaseActivity.onCreate calls initContentView,
		// which sizes the WebView from width.
		width = caculateWebViewWidth();
		super.onCreate(savedInstanceState);
		// A non-empty url extra takes precedence; otherwise UrlManager's main web URL is loaded.
		String url = getUrlFromIntent(getIntent());
		if (TextUtils.isEmpty(url)) {
			loadUrl(Tools.Paramet(UrlManager.getWebMain(), this));
		} else {
			loadUrl(Tools.Paramet(url, this));
		}
		// Registered here and unregistered in onDestroy.
		registerEventReceiver();

		try {
			// setFinishOnTouchOutside is only called from Honeycomb on; passing false keeps the
			// window open when the user touches outside it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				setFinishOnTouchOutside(false);
			}
		} catch (Exception e) {
		}
		View main = getMainLayout();
		if (main != null) {
			// Starts hidden; end makes it visible once a page has finished loading.
			main.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String url = getUrlFromIntent(intent);
		// A new intent without a url extra leaves the current page as it is.
		if (!TextUtils.isEmpty(url)) {
			loadUrl(Tools.Paramet(url, this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		// Width and rounded background are applied again on every resume, since getStatusBarHeight
		// may give a different value once the window is laid out.
		attr.width = Tools.dip2px(this, width) - getStatusBarHeight();
		getWindow().setAttributes(attr);
		setCorner();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterEventReceiver();
	}

	private String getUrlFromIntent(Intent intent) {
		return intent == null ? null : intent.getStringExtra("url");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截返回键，不关闭当前页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key so it cannot close the dialog; all other keys
			// get default handling.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected MainLayout initContentView() {
		// The WebView is a square of width dp minus the status bar height, centered in the layout.
		int statusBarHeight = getStatusBarHeight();
		mainLayout = new MainLayout(this);

		// 设置webview布局
		RelativeLayout.LayoutParams mWebviewLayoutParams = new RelativeLayout.LayoutParams(
				Tools.dip2px(this, width) - statusBarHeight,
				Tools.dip2px(this, width) - statusBarHeight);
		mWebviewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mWebView = new WebView(this);
		mWebView.setLayoutParams(mWebviewLayoutParams);
		// 设置webview背景为白色
		mWebView.setBackgroundColor(Color.WHITE);
		mainLayout.addWorkFrame(mWebView);
		mainLayout.setBackgroundDrawable(DrawableCreater
				.createDialogBackground(this));
		// This 8dp padding on every side matches the two 8dp values subtracted in scaleWebView.
		mainLayout.setPadding(Tools.dip2px(this, 8.0F), Tools.dip2px(this, 8.0F),
				Tools.dip2px(this, 8.0F), Tools.dip2px(this, 8.0F));
		return mainLayout;
	}

	@Override
	protected WebView getWebView() {
		return mWebView;
	}

	/**
	 * webview页面缩放，按650宽度的网页适配当前窗口宽度
	 */
	private void scaleWebView() {
		// Scale is (width − status bar in dp − 16) / 650. For example, a width of 360 with a 24dp
		// status bar gives 320 / 650 ≈ 0.49, which is injected as the body zoom.
		int htmlWidth = 650;
		float scale = ((float)(width - Tools.px2dp(this,
				getStatusBarHeight()) - 8 - 8))
				/ htmlWidth;
		// 自适应窗口 放大或者 缩小以便显示完整
		getWebView().loadUrl("javascript:document.body.style.zoom = "
				+ scale + ";");
	}

	@Override
	public void start(WebView view, String url, Bitmap favicon) {
		super.start(view, url, favicon);
		// Hides the whole layout while a page loads; end shows it again.
		getMainLayout().setVisibility(View.GONE);
	}

	@Override
	public void end(WebView view, String url) {
		super.end(view, url);
		// 动态调整窗口大小
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.width = Tools.dip2px(this, width) - getStatusBarHeight();
		// After a load, the height wraps the content; urlLoading sets the window back to a square
		// during navigation.
		attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(attr);
		// Zoom is applied after every load, because it is set on the document that has just
		// finished loading.
		scaleWebView();
		LogHelp.i("load end url: " + url);
		getMainLayout().setVisibility(View.VISIBLE);
		setCorner();
	}

	@Override
	public void urlLoading(WebView view, String url) {
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.width = Tools.dip2px(this, width) - getStatusBarHeight();
		attr.height = Tools.dip2px(this, width) - getStatusBarHeight();
		getWindow().setAttributes(attr);
	}

	/**
	 * 页面加载出错时弹出刷新提示
	 */
	@Override
	public void error(WebView view, int errorCode, String description,
			String failingUrl) {
		// The dialog is cancelable, and its refresh button calls relod, which reloads or returns
		// to the last non-data page.
		showAlertDialog(
				LanguageUtil.getString(this,
						LanguageUtil.STRING_ID.tb_open_web_err_title),
				LanguageUtil.getString(this,
						LanguageUtil.STRING_ID.tb_open_web_err_info),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						relod();
					}
				},
				LanguageUtil.getString(this, LanguageUtil.STRING_ID.tb_refresh),
				true);
		// mainLayout is null only if initContentView has not yet run.
		if (mainLayout != null) {
			mainLayout.showPageError();
		}

	}
	
	/**
	 * 适屏方案（手机竖屏）：以宽度为参考值，在屏幕一侧值大于500dp的情况，设置为500dp，对于平板等屏幕
	 * 宽度比长度短的设备，设备什么宽度便什么宽度
	 * @return <p>webview的宽度,单位dp</p>
	 */
	private int caculateWebViewWidth(){
		// Uses the shorter screen side in dp, capped at 500. A phone with a 360dp short edge gets
		// 360, and a tablet with an 800dp short edge gets 500.
		int ret = 500;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Taking the smaller of width and height gives the same result in portrait and landscape.
		int realWidthDp = Tools.px2dp(this, screenWidth <= screenHeight ? screenWidth
				: screenHeight);
		LogHelp.i("real screen width in dp: " + realWidthDp);
		ret = realWidthDp < ret ? realWidthDp : ret;
		return ret;
	}
	
	private int getStatusBarHeight(){
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		// The top of the visible display frame is taken as the status bar height.
		int statusBarHeight = frame.top;  
		LogHelp.i("statusBarHeight window: " + statusBarHeight);
		// When the frame top is 0, the height is read from the internal status_bar_height
		// dimension through reflection; any exception leaves 0.
		if(statusBarHeight == 0){
			Class<?> c = null;  
			Object obj = null;  
			Field field = null;  
			int x = 0;  
			try {  
			    c = Class.forName("com.android.internal.R$dimen");  
			    obj = c.newInstance();  
			    field = c.getField("status_bar_height");  
			    x = Integer.parseInt(field.get(obj).toString());  
			    statusBarHeight = getResources().getDimensionPixelSize(x);  
			    LogHelp.i("statusBarHeight reflect: " + statusBarHeight);
			} catch (ClassNotFoundException e) {  
			    e.printStackTrace();  
			} catch (IllegalAccessException e) {  
			    e.printStackTrace();  
			} catch (InstantiationException e) {  
			    e.printStackTrace();  
			} catch (NumberFormatException e) {  
			    e.printStackTrace();  
			} catch (IllegalArgumentException e) {  
			    e.printStackTrace();  
			} catch (SecurityException e) {  
			    e.printStackTrace();  
			} catch (NoSuchFieldException e) {  
			    e.printStackTrace();  
			}  
			
		}
		return statusBarHeight;
	}
	
	private void setCorner() {
		GradientDrawable gd = new GradientDrawable();
		// A transparent window background with a 10dp corner radius, so only the layout's own
		// dialog background is visible.
		gd.setCornerRadius(Tools.dip2px(this, 10.0F));
		gd.setColor(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(gd);
		
	}
	
	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// Only the action built from this package name plus .cytalor.action.LOGIN_SUCCESS
				// closes the activity; other intents are ignored.
				if (!TextUtils.isEmpty(action)
						&& action.equals(getPackageName()
								+ ".cytalor.action.LOGIN_SUCCESS")) {
					PlatformMainActivity.this.finish();
				}
			}
		}
	};

	private void registerEventReceiver() {
		IntentFilter filter = new IntentFilter(getPackageName()
				+ ".cytalor.action.LOGIN_SUCCESS");
		registerReceiver(eventReceiver, filter);
	}

	private void unRegisterEventReceiver() {
		// Any exception from unregistering is swallowed, so onDestroy always completes.
		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {

		}
	}

}
