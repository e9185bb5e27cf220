package com.selritra.api;

import java.util.Map;

/**
 * 游戏传给处理器的事件参数。
 */
public class EventArgs {

	private final Map<String, String> eventData;

	public EventArgs(Map<String, String> eventData) {
		this.eventData = eventData;
	}

	/**
	 * @return the value under key, null when absent
	 */
	public String getEventData(String key) {
		// A null map is allowed and reads as every key being absent.
		return eventData == null ? null : eventData.get(key);
	}
}
