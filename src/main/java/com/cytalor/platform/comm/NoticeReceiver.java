/*
 * Delivers integer notices to one NoticeListener through an app-local broadcast. Building a
 * receiver registers it and onDestory unregisters it, so whoever creates one must also destroy it.
 */
package com.cytalor.platform.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cytalor.platform.listener.NoticeListener;

/**
 * 接收 SDK 的通知（登录、注册、退出等），转给 NoticeListener
 */
public class NoticeReceiver extends BroadcastReceiver {

	private final Context context;
	private final NoticeListener listener;

	public NoticeReceiver(Context context, NoticeListener listener) {
		this.context = context;
		this.listener = listener;
		context.registerReceiver(this, new IntentFilter(action(context)));
	}

	private static String action(Context context) {
		// Its own action suffix keeps notices apart from billing broadcasts.
		return context.getPackageName() + ".cytalor.action.NOTICE";
	}

	public static void send(Context context, int notice) {
		context.sendBroadcast(new Intent(action(context)).setPackage(context.getPackageName()).putExtra("notice", notice));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra reports -1.
		listener.noticeResult(intent.getIntExtra("notice", -1));
	}

	public void onDestory() {
		context.unregisterReceiver(this);
	}
}
