/*
 * Every request in this package goes through post. The name/value pairs become one JSON object,
 * sent as the single form field p to the fixed host plus path. NetTask then runs the call
 * asynchronously and hands the reply to the callback, parsed to replyType or as raw text.
 */
package cn.syrotor.tao.service;

import android.content.Context;

import cn.syrotor.tao.net.NetTask;
import cn.syrotor.tao.net.TaskCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/** 把参数组成JSON,作为表单字段p发往服务器 */
final class ServiceRequest {

	/**
	 * @param replyType 回调得到的类型,为null时回调得到原始文本
	 * @param namesAndValues p的字段,名与值交替
	 */
	static void post(Context context, String path, Type replyType, TaskCallback callback, Object... namesAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				// Names sit at even indexes with each value right after, so the array must have an
				// even length; e.g. ("phone", p, "volume", 5) gives {"phone":p,"volume":5}.
				json.put((String) namesAndValues[i], namesAndValues[i + 1]);
			}
		} catch (JSONException ex) {
			// A failed put is only printed; the request still goes out with the fields added so
			// far.
			ex.printStackTrace();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("p", json.toString()));
		new NetTask(context, params, replyType, callback).startAsync("https://www.service.example" + path);
	}
}
