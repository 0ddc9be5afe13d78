package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory.
 */
public class WXAPIFactory {
	/**
	 * context and checkSignature are ignored here; the WeChat SDK uses them to reach and verify
	 * the WeChat app.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(appId);
	}
}
