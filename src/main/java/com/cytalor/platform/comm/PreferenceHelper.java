/*
 * Keeps SDK settings, the user agent and the screen orientation, in a private preferences file of
 * their own, separate from the login data.
 */
package com.cytalor.platform.comm;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("cytalor_preference", Context.MODE_PRIVATE);
	}

	public static void setUserAgent(Context context, String userAgent) {
		preferences(context).edit().putString("userAgent", userAgent).apply();
	}

	/**
	 * @return the stored orientation, -1 when unset
	 */
	public static int getScreenOrientation(Context context) {
		// Written by CytalorGameSDK.initialize; reads return -1 until that has run once.
		return preferences(context).getInt("screenOrientation", -1);
	}

	public static void setScreenOrientation(Context context, int orientation) {
		preferences(context).edit().putInt("screenOrientation", orientation).apply();
	}
}
