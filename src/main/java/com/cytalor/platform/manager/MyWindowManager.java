/*
 * Keeps one process-wide floating button in an activity's window, and tapping it opens
 * PlatformMainActivity. showNavigationbar creates and attaches the button on first use and
 * afterwards only makes it visible. invisibleNavigationbar hides it. onDestory removes it from the
 * window it was added to, after which the next show builds a fresh one.
 */
package com.cytalor.platform.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.cytalor.platform.PlatformMainActivity;

/**
 * 游戏界面上的平台悬浮按钮，点击打开平台主页
 */
public class MyWindowManager {

	private static MyWindowManager instance;

	private Activity host;
	private Button button;

	/**
	 * No state depends on the context; the same instance is returned for every activity.
	 */
	public static synchronized MyWindowManager getInstance(Context context) {
		if (instance == null) {
			instance = new MyWindowManager();
		}
		return instance;
	}

	public void showNavigationbar(final Activity activity) {
		// Once created, the button stays bound to this first activity, both for its window and its
		// click target, until onDestory.
		if (button == null) {
			button = new Button(activity);
			button.setText("Cytalor");
			button.setTextColor(Color.WHITE);
			button.setBackgroundColor(0xFF2E7D32);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, PlatformMainActivity.class));
				}
			});
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.START | Gravity.TOP;
			activity.getWindowManager().addView(button, params);
			host = activity;
		}
		button.setVisibility(View.VISIBLE);
	}

	public void invisibleNavigationbar() {
		if (button != null) {
			button.setVisibility(View.GONE);
		}
	}

	public void onDestory() {
		if (button != null) {
			// Must remove from the same host window the button was added to.
			host.getWindowManager().removeView(button);
			button = null;
			host = null;
		}
	}
}
