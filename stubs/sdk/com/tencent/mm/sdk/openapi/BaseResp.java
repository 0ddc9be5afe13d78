package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's BaseResp: a response from WeChat.
 */
public abstract class BaseResp {
}
