/*
 * Runs one HTTP request and turns the reply into an object for a TaskCallback. startAsync starts a
 * TaskRunnable thread, which refreshes the shared launch token and then calls doRequest. The
 * result travels through TaskHandler, which passes the parsed flag and the result to the callback.
 * parsed becomes true only when the JSON envelope has code 200 and a non-blank response field, so
 * callers use that flag to tell a parsed object from an error string.
 */
package cn.syrotor.tao.net;

import android.content.Context;
import android.os.Handler;

import cn.syrotor.tao.activities.Loading_Activity;
import cn.syrotor.tao.http.HttpResult;
import cn.syrotor.tao.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class NetTask {
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the NetTask, so the
	 * callback runs on that thread; building one on a thread without a looper fails.
	 */
	Handler uiHandler = new TaskHandler(NetTask.this);
	Context context;
	private String url;
	private List<NameValuePair> params;
	TaskCallback callback;
	private Class responseClass;
	private Type responseType;
	boolean parsed;

	// mode 0 sends the parameters in the query string
	int requestMode = 1;
	private boolean busy = false;
	private TaskTag tag;

	public NetTask(final Context context, final List<NameValuePair> params, final Class<?> responseClass,
			final TaskCallback callback) {
		this(context, params, responseClass, null, callback);
	}

	private NetTask(final Context context, final List<NameValuePair> params, final Class<?> responseClass,
			final Type responseType, final TaskCallback callback) {
		this.context = context;
		this.params = params;

		this.responseClass = responseClass;
		this.responseType = responseType;
		this.tag = null;
		this.callback = callback;
		requestMode = 1;
		busy = false;

		parsed = false;
	}

	public NetTask(final Context context, final List<NameValuePair> params, final Type responseType,
			final TaskCallback callback) {
		this(context, params, null, responseType, callback);
	}

	/**
	 * Returns the parsed response object on success and a String made from the body or desc plus a
	 * code on failure. A null or empty argument returns an HttpResult with code -1.
	 */
	protected final Object doRequest(final String... strings) {
		HttpResult result = null;
		if ((null != strings) && (strings.length > 0)) {
			String url = strings[0];
			final List<NameValuePair> params = this.params;
			final int method = requestMode;

			// Only mode 0 builds a query string: url a with params x=1 and y=2 becomes a?x=1&y=2&
			// and the trailing & is cut off, giving a?x=1&y=2; with no params it stays a?.
			if (!StringUtils.isBlank(url) && (method == 0)) {
				final StringBuilder sb = new StringBuilder(url);
				sb.append(url.contains("?") ? "&" : "?");
				boolean append = false;
				for (final NameValuePair pair : params) {
					append = true;
					sb.append(pair.getName()).append("=").append(pair.getValue()).append("&");
				}
				if (append) {
					url = sb.substring(0, sb.length() - 1);
				} else {
					url = sb.toString();
				}

			}

			this.url = url;
			// The token is added to the caller's own list in place and after the query string is
			// built, so in mode 0 k goes only in the params handed to HttpHelper.
			if(Loading_Activity.launchTokenA!=null&&this.params!=null){
				this.params.add(new BasicNameValuePair("k", Loading_Activity.launchTokenA));
			}
			if(this.params==null&&Loading_Activity.launchTokenA!=null){
				List<NameValuePair> tokennvps=new ArrayList<NameValuePair>();
				tokennvps.add(new BasicNameValuePair("k", Loading_Activity.launchTokenA));
				this.params=tokennvps;
			}
			result = HttpHelper.request(url, this.params, method);

			// A non-200 transport code returns the body with the code appended, so body err with
			// code 500 gives err500, and parsed stays false.
			if (result.getCode() != 200) {
				final StringBuilder builder = new StringBuilder();
				builder.append("NetTask :: mUrl = ").append(this.url).append("\ndesc = ")
						.append(result.getDesc());
				return result.getBody() + result.getCode();
			}

			if (null != this.params) {
				// only the names are printed, the values carry the token and device ids
				final List<String> names = new ArrayList<String>();
				for (final NameValuePair pair : this.params) {
					names.add(pair.getName());
				}
				System.out.println("params:" + names);
			}

			StringBuilder builder = new StringBuilder();
			builder.append("NetTask.doInBackground() :: url = ").append(this.url).append("\njsonData = ")
					.append(result.getBody());

			final String jsonData = result.getBody();
			// A blank body returns the transport desc alone.
			if (StringUtils.isBlank(jsonData)) {
				return result.getDesc();
			}

			try {
				// The body must be an object holding code, desc and response. A missing key or a
				// non-object body throws, and processing falls through to the fallback returns
				// below.
				final JSONObject jsonObject = (JSONObject) new JSONTokener(jsonData).nextValue();
				final int code = jsonObject.getInt("code");
				final String desc = jsonObject.getString("desc");
				final String data = jsonObject.getString("response");
				// A code other than 200 inside the envelope returns the whole JSON text followed
				// by a dash and that code.
				if (code != HttpURLConnection.HTTP_OK) {
					return jsonData + "-" + code;
				}
				if (!StringUtils.isBlank(data)) {
					Object object = data;
					// With neither target type set, the raw response string is returned as is; the
					// constructors set only one of the two types.
					if (null != responseType) {
						object = new Gson().fromJson(data, responseType);
					}
					if (null != responseClass) {
						object = new Gson().fromJson(data, responseClass);
					}
					parsed = true;
					return object;
				}
			} catch (final JSONException e) {
				builder = new StringBuilder();
				builder.append("NetTask.doInBackground() :: jsonData parse failed!!!").append(e.toString());
			} catch (final JsonSyntaxException e) {
				builder = new StringBuilder();
				builder.append("NetTask.doInBackground() :: response parse failed!!!").append(e.toString());
			} catch (final Exception e) {
				builder = new StringBuilder();
				builder.append("NetTask.doInBackground() :: data parse failed!!!").append(e.toString());
			}

			// For URLs containing start, the top-level date field becomes the error text and the
			// code is added twice, so date d with code 200 gives d-200200.
			if (url.contains("start")) {
				try {
					final JSONObject jsonObject = new JSONObject(jsonData);
					final String date = jsonObject.getString("date");
					String msg = date + "-" + result.getCode();
					return msg + result.getCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The last fallback covers parse failures and a blank response field: desc followed by
			// the transport code.
			return result.getDesc() + result.getCode();// 记录错码
		} else {
			result = new HttpResult(-1, "url is null", "url is null");
		}
		return result;
	}

	/**
	 * Each call starts its own thread, so the token check and the network work never run on the
	 * caller's thread.
	 */
	public final void startAsync(final String url) {
		new Thread(new TaskRunnable(this, url)).start();
	}

}
