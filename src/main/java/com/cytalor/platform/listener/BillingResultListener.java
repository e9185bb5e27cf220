/*
 * Callbacks that BillingReceiver picks by outcome type: a third-party status with its price, or a
 * Google Play purchase, which is null on failure, with its result.
 */
package com.cytalor.platform.listener;

import com.cytalor.android.trivialdrivesample.util.IabResult;
import com.cytalor.android.trivialdrivesample.util.Purchase;
import com.cytalor.platform.bean.BillingResult;
import com.cytalor.platform.billing.BillingStatus;

public interface BillingResultListener {

	void thirdPartyBillingResult(BillingStatus status, BillingResult ret);

	void billingResult(Purchase purchase, IabResult result);
}
