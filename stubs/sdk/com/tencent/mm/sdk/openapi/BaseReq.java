package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's BaseReq: a request from WeChat, with its type code.
 */
public abstract class BaseReq {
	public abstract int getType();
}
