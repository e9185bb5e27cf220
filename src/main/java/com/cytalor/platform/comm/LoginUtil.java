/*
 * Stores the platform uid and token in a private preferences file, which login checks, URL
 * building and the JavaScript bridge all read.
 */
package com.cytalor.platform.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存平台登录信息
 */
public class LoginUtil {

	/**
	 * Holds no state of its own; every call opens the preferences through the context it is given.
	 */
	private static final LoginUtil instance = new LoginUtil();

	public static LoginUtil getInstance() {
		return instance;
	}

	private SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("cytalor_login", Context.MODE_PRIVATE);
	}

	/**
	 * @return the saved uid, "" when nobody is signed in
	 */
	public String getUid(Context context) {
		return preferences(context).getString("uid", "");
	}

	public String getToken(Context context) {
		return preferences(context).getString("token", "");
	}

	public void save(Context context, String uid, String token) {
		// apply writes in the background, but reads through the same preferences object see the
		// new values at once.
		preferences(context).edit().putString("uid", uid).putString("token", token).apply();
	}

	public void clear(Context context) {
		// Clears the whole file, uid and token alike.
		preferences(context).edit().clear().apply();
	}
}
