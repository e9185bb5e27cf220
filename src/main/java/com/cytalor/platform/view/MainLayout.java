/*
 * RelativeLayout that remembers the last WebView added as its work area, so an error page can
 * replace that WebView's content.
 */
package com.cytalor.platform.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.cytalor.platform.comm.LanguageUtil;

/**
 * 平台页面的布局，工作区放 WebView
 */
public class MainLayout extends RelativeLayout {

	private WebView workFrame;

	public MainLayout(Context context) {
		super(context);
	}

	public void addWorkFrame(View view) {
		addView(view);
		if (view instanceof WebView) {
			workFrame = (WebView) view;
		}
	}

	/**
	 * 在工作区显示出错页
	 */
	public void showPageError() {
		// Does nothing until a WebView has been added.
		if (workFrame != null) {
			String info = LanguageUtil.getString(getContext(), LanguageUtil.STRING_ID.tb_open_web_err_info);
			// Uri.encode escapes the HTML so that characters such as # and % are not read as URL
			// syntax in the data URL.
			workFrame.loadUrl("data:text/html;charset=utf-8," + Uri.encode("<html><body><p>" + info + "</p></body></html>"));
		}
	}
}
