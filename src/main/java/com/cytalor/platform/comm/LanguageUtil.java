/*
 * Returns fixed UI text in Chinese or English by indexing parallel arrays with the enum ordinal.
 */
package com.cytalor.platform.comm;

import android.content.Context;

/**
 * 界面文字，中文环境用中文，其他用英文
 */
public class LanguageUtil {

	public enum STRING_ID {
		tb_network_invalid, tb_pull_loading, tb_open_web_err_title, tb_open_web_err_info, tb_refresh
	}

	/**
	 * Array order must match the STRING_ID declaration order, because getString indexes by
	 * ordinal; a new id needs a string in both arrays.
	 */
	private static final String[] EN = { "The network is unavailable, please check it and try again.",
			"Loading...", "Page failed to open", "The page could not be loaded. Tap Refresh to try again.",
			"Refresh" };
	private static final String[] ZH = { "网络不可用，请检查网络后重试。", "加载中...", "页面打开失败", "页面加载失败，请点击刷新重试。", "刷新" };

	public static String getString(Context context, STRING_ID id) {
		// Only the language code is checked, so every zh locale gets Chinese.
		String lang = context.getResources().getConfiguration().locale.getLanguage();
		return ("zh".equals(lang) ? ZH : EN)[id.ordinal()];
	}
}
