/*
 * Outcome of a third-party payment, sent as the broadcast's outcome extra.
 */
package com.cytalor.platform.billing;

public enum BillingStatus {
	SUCCESS, FAILED
}
