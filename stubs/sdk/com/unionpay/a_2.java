package com.unionpay;

import android.app.Activity;

/**
 * Stand-in for the UnionPay payment SDK's entry point (obfuscated name a_2) that starts the
 * UnionPay plug-in for an order. Billing stand-in: the plug-in is never present here, so it starts
 * no payment and answers "plug-in missing".
 */
public class a_2 {
	/** The answer when the plug-in is not installed. */
	public static final int PLUGIN_NOT_FOUND = -1;

	/**
	 * @param activity the screen that would receive the payment result
	 * @param orderId the order to pay
	 * @param mode "00" live, "01" test
	 */
	public static int a(Activity activity, String orderId, String mode) {
		return PLUGIN_NOT_FOUND;
	}
}
