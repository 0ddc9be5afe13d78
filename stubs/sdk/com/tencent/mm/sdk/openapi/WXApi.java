package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's IWXAPI implementation. Registration succeeds when the app id is the
 * one the API was created with; no WeChat app is here, so an intent never carries a request or
 * response for it.
 */
final class WXApi implements IWXAPI {
	private final String appId;

	WXApi(String appId) {
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		return this.appId.equals(appId);
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		return false;
	}
}
