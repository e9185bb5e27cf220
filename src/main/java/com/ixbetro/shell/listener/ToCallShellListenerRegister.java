package com.ixbetro.shell.listener;

import java.util.HashMap;
import java.util.Map;

/**
 * 壳的事件监听登记处，游戏通过 toCallShell 调用。
 */
public class ToCallShellListenerRegister {

	private static final Map<String, IToCallListener> listeners = new HashMap<>();

	public static void registerToCallShell(ToCallShell event, IToCallListener listener) {
		// One listener per event. A later registration replaces the earlier one.
		listeners.put(event.name(), listener);
	}

	/**
	 * @return the registered listener's answer, "" when none is registered
	 */
	public static String toCallShell(String event, String paramJson) {
		IToCallListener listener = listeners.get(event);
		return listener == null ? "" : listener.toCall(paramJson);
	}
}
