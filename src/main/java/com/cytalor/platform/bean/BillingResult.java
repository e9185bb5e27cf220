/*
 * Serializable carrier for the price that a third-party payment page reports.
 */
package com.cytalor.platform.bean;

import java.io.Serializable;

/**
 * 第三方计费结果
 */
public class BillingResult implements Serializable {

	public String price;
}
