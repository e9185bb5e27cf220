/*
 * Info logging controlled by a static flag that CytalorGameSDK.setEnableDebug sets.
 */
package com.cytalor.platform.comm;

import android.util.Log;

/**
 * 调试日志，只在打开调试时输出
 */
public class LogHelp {

	public static boolean enable;

	public static void i(String msg) {
		i("Cytalor", msg);
	}

	public static void i(String tag, String msg) {
		if (enable) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
