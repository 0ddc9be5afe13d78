/*
 * Value object for one HTTP reply: code, desc and body are set once in the constructor and only
 * read afterwards.
 */
package cn.syrotor.tao.http;

/**
 * 一次http请求的结果：状态码、错误描述和返回内容。
 */
public class HttpResult {
	private int code;
	private String desc;
	private String body;

	public HttpResult(int code, String desc, String body) {
		this.code = code;
		this.desc = desc;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getBody() {
		return body;
	}
}
