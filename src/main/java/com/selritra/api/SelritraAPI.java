/*
 * Keeps one static slot per role: the login and pay handlers, and the login and common delegates.
 * Each slot is replaced by its setter and read by its getter. A getter returns null until its
 * setter has run. The slots are shared by every caller in the process, so the last setter wins.
 */
package com.selritra.api;

/**
 * 游戏与平台之间的入口：保存登录、充值处理器和登录、通用代理，游戏通过这里取用。
 */
public class SelritraAPI {

	private static ILoginHandler loginHandler;
	private static IPayHandler payHandler;
	private static ILoginDelegate loginDelegate;
	private static ICommonDelegate commonDelegate;

	public static void setLoginHandler(ILoginHandler handler) {
		loginHandler = handler;
	}

	public static ILoginHandler getLoginHandler() {
		return loginHandler;
	}

	public static void setPayHandler(IPayHandler handler) {
		payHandler = handler;
	}

	public static IPayHandler getPayHandler() {
		return payHandler;
	}

	public static void setLoginDelegate(ILoginDelegate delegate) {
		loginDelegate = delegate;
	}

	public static ILoginDelegate getLoginDelegate() {
		return loginDelegate;
	}

	public static void setCommonDelegate(ICommonDelegate delegate) {
		commonDelegate = delegate;
	}

	public static ICommonDelegate getCommonDelegate() {
		return commonDelegate;
	}
}
