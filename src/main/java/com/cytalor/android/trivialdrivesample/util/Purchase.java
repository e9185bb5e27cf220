/*
 * Holds the raw purchase JSON and its signature exactly as received, and reads the optional price
 * once when the object is built.
 */
package com.cytalor.android.trivialdrivesample.util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次 Google Play 购买
 */
public class Purchase implements Serializable {

	private final String mOriginalJson;
	private final String mSignature;
	private final String mPrice;

	public Purchase(String json, String signature) throws JSONException {
		mOriginalJson = json;
		mSignature = signature;
		// Malformed JSON throws here, which IabHelper reports as bad purchase data; a missing
		// price gives an empty string.
		mPrice = new JSONObject(json).optString("price");
	}

	public String getmPrice() {
		return mPrice;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
