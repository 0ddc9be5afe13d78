package com.unionpay.uppay.util;

import android.content.Context;

/**
 * Stand-in for the UnionPay plug-in's display helper (obfuscated name a).
 */
public class a {
	/** The display width in pixels. */
	public static int a(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
