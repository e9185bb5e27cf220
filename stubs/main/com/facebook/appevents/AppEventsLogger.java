package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Facebook's app event logger (an ad-measurement service, not rebuilt): it logs and keeps
 * each event in {@link #logged}, as name and parameters, a purchase as "purchase" and "amount currency".
 */
public class AppEventsLogger {

	public static final List<Map.Entry<String, Object>> logged = new ArrayList<>();
	public static boolean active;

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		logEvent(eventName, null);
	}

	public void logEvent(String eventName, Bundle parameters) {
		Log.i("AppEventsLogger", eventName + " " + parameters);
		logged.add(new AbstractMap.SimpleEntry<String, Object>(eventName, parameters));
	}

	/**
	 * Only logs and keeps it, where the real logger sends the purchase.
	 */
	public void logPurchase(BigDecimal amount, Currency currency) {
		Log.i("AppEventsLogger", "purchase " + amount + " " + currency);
		logged.add(new AbstractMap.SimpleEntry<String, Object>("purchase", amount + " " + currency.getCurrencyCode()));
	}

	public static void activateApp(Context context) {
		active = true;
	}

	public static void deactivateApp(Context context) {
		active = false;
	}
}
