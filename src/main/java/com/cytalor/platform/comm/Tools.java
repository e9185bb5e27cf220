/*
 * Small helpers for connectivity checks, density conversion and adding login parameters to a URL.
 */
package com.cytalor.platform.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Locale;

public class Tools {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 在 url 后加上 uid、token 和 lang 参数
	 */
	public static String Paramet(String url, Context context) {
		LoginUtil login = LoginUtil.getInstance();
		// Uses & when the URL already has a query. uid and token are URL-encoded and are empty
		// when signed out; for example a/b?x=1 becomes a/b?x=1&uid=...&token=...&lang=en.
		return url + (url.contains("?") ? "&" : "?") + "uid=" + Uri.encode(login.getUid(context)) + "&token="
				+ Uri.encode(login.getToken(context)) + "&lang=" + Locale.getDefault().getLanguage();
	}
}
