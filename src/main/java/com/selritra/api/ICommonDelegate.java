/*
 * Common UI calls from the platform: a toast, and a wait view shown then hidden.
 */
package com.selritra.api;

public interface ICommonDelegate {

	/**
	 * 显示提示，可在任意线程调用
	 */
	void showToast(String msg, int duration);

	void showWaitView();

	void hideWaitView();
}
