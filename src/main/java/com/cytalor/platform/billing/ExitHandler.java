/*
 * Lazily created singleton handler bound to the main looper, used to run billing-result broadcasts
 * on the UI thread.
 */
package com.cytalor.platform.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 把计费结果送到主线程
 */
public class ExitHandler extends Handler {

	private static ExitHandler instance;

	private ExitHandler() {
		super(Looper.getMainLooper());
	}

	public static synchronized ExitHandler getInstance() {
		if (instance == null) {
			instance = new ExitHandler();
		}
		return instance;
	}

	/**
	 * 丢弃还未送出的结果
	 */
	public void onDestory(Activity activity) {
		// A null token removes every pending callback and message on this handler.
		removeCallbacksAndMessages(null);
	}
}
