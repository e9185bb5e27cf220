/*
 * The field is set by BaseActivity.onCreate, and changeAccount needs that to have run.
 */
package com.ixbetro.shell;

/**
 * 提供当前游戏界面给壳的其他部分。
 */
public class IxbetroHelper {

	static BaseActivity activity;

	public static BaseActivity getActivity() {
		return activity;
	}

	/**
	 * 切换帐号
	 */
	public static void changeAccount() {
		activity.reset();
	}
}
