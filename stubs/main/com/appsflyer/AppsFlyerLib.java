package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK (an ad service, not rebuilt): it logs and keeps each
 * tracked event, name and values, in {@link #events}.
 */
public class AppsFlyerLib {

	private static final AppsFlyerLib instance = new AppsFlyerLib();

	public final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
	public String devKey;
	public AppsFlyerConversionListener conversionListener;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void startTracking(Application application, String key) {
		devKey = key;
		Log.i("AppsFlyer", "startTracking " + key);
	}

	public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
		conversionListener = listener;
	}

	/**
	 * Only logs and keeps the event, where the real SDK sends it.
	 */
	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i("AppsFlyer", eventName + " " + eventValues);
		events.add(new AbstractMap.SimpleEntry<>(eventName, eventValues));
	}
}
