/*
 * Builds each platform page and API address by appending a fixed path to platformUrl from Config.
 */
package com.cytalor.platform.comm;

import com.ixbetro.shell.Config;

/**
 * 平台地址，都在配置的 platformUrl 之下
 */
public class UrlManager {

	private static String platform(String path) {
		// An unset platformUrl gives a bare path such as /login, so Config.load must run first.
		return Config.instance().getString("platformUrl", "") + path;
	}

	public static String getWebMain() {
		return platform("/main");
	}

	public static String getLoginUrl() {
		return platform("/login");
	}

	public static String getInfoBoardUrl() {
		return platform("/board");
	}

	public static String getEventUrl() {
		return platform("/event");
	}

	public static String getReportUrl() {
		return platform("/report");
	}
}
