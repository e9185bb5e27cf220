/*
 * Passes WebView page start, finish, navigation and error callbacks to one listener and does no
 * handling of its own.
 */
package com.cytalor.platform.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 把页面加载的各个阶段转给监听者
 */
public class MyWebViewClient extends WebViewClient {

	public interface WebViewClientListener {
		void start(WebView view, String url, Bitmap favicon);

		void end(WebView view, String url);

		void urlLoading(WebView view, String url);

		void error(WebView view, int errorCode, String description, String failingUrl);
	}

	private final WebViewClientListener listener;

	public MyWebViewClient(Context context, WebViewClientListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		listener.start(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		listener.end(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		listener.urlLoading(view, url);
		// Returning false lets the WebView load every URL itself; the listener is only informed.
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// This is the older error callback, which gives an integer code and the failing URL.
		listener.error(view, errorCode, description, failingUrl);
	}
}
