package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's IWXAPI implementation. Registration is kept when the app id is the
 * one the API was created with; no WeChat app is here, so an intent never carries a request or
 * response for it.
 */
final class WXApi implements IWXAPI {
	private final String appId;
	private String registeredAppId;

	WXApi(String appId) {
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		if (!this.appId.equals(appId)) {
			return false;
		}
		this.registeredAppId = appId;
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		return false;
	}
}
