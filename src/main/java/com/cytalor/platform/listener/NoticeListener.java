/*
 * Receives each integer notice that NoticeReceiver reads from a broadcast.
 */
package com.cytalor.platform.listener;

public interface NoticeListener {

	void noticeResult(int result);
}
