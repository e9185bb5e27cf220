/*
 * Immutable response code and message for one purchase attempt; it is serializable so it can
 * travel as a broadcast extra.
 */
package com.cytalor.android.trivialdrivesample.util;

import java.io.Serializable;

/**
 * 购买的结果：0 为成功
 */
public class IabResult implements Serializable {

	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}
}
