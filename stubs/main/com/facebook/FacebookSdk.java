package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (an ad-measurement service, not rebuilt): it only notes that it was
 * initialized.
 */
public class FacebookSdk {

	public static boolean initialized;

	/**
	 * Only sets a flag, where the real one initializes the SDK.
	 */
	public static void sdkInitialize(Context context) {
		initialized = true;
	}
}
