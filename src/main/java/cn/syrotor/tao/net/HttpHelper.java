/*
 * Sends blocking GET or POST requests through a new Apache HttpClient built for each call and
 * wraps the outcome in an HttpResult. request picks the method from a mode number; both fetch
 * methods read the body as UTF-8 text only when the status is 200 and an entity is present, giving
 * HttpResult(200, null, body). Every other outcome yields code -1 with the exception text (or
 * null) and the localized network-error prompt. POST additionally copies the JSON "date" field of
 * each successful response into Loading_Activity's static launchTokenB, and its TokenEncoder form
 * into launchTokenA. Each client's connection manager is shut down in finally, so a client serves
 * exactly one request.
 */
package cn.syrotor.tao.net;

import cn.briritia.TokenEncoder;
import cn.syrotor.tao.activities.Loading_Activity;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.http.HttpResult;
import cn.taoliuliang.tll.R;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * http请求工具类。
 */
public final class HttpHelper {

	private static HttpResult fetchGet(String url) {
		DefaultHttpClient client = createClient();
		HttpResult result = null;
		if (client == null) {
			String tips = IApplication.getAppContext().getString(
					R.string.prompt_network_error);
			result = new HttpResult(-1, tips, tips);
		} else {
			HttpGet httpGet = new HttpGet(url);
			String errorMsg = null;
			try {
				HttpResponse response = client.execute(httpGet);
				HttpEntity entity = response.getEntity();
				// A non-200 status or a missing entity leaves result null with errorMsg null,
				// which the check after the try turns into a -1 result.
				if ((entity != null) && (200 == response.getStatusLine().getStatusCode())) {
					String responseMsg = EntityUtils.toString(entity, "UTF-8");
					result = new HttpResult(200, null, responseMsg);
				}
			} catch (SocketTimeoutException e) {
				errorMsg = e.toString();
			} catch (Exception e) {
				errorMsg = e.toString();
			} finally {
				// Runs after the body has been read into a String inside the try, so shutting down
				// cannot cut off the response text.
				client.getConnectionManager().shutdown();
			}

			if (result == null) {
				result = new HttpResult(-1, errorMsg, IApplication
						.getAppContext().getString(
								R.string.prompt_network_error));
			}
		}
		return result;
	}

	/**
	 * 
	 * @param url
	 *            请求地址
	 * @param parameValues
	 *            参数列表
	 */
	private static HttpResult fetchPost(String url,
			List<NameValuePair> parameValues) {
		DefaultHttpClient client = createClient();
		HttpResult result = null;
		if (client == null) {
			String tips = IApplication.getAppContext().getString(
					R.string.prompt_network_error);
			result = new HttpResult(-1, tips, tips);
		} else {
			HttpPost httpPost = new HttpPost(url);
			String errorMsg = null;
			try {
				// A null parameter list sends the POST with no body.
				if (parameValues != null) {
					UrlEncodedFormEntity requestEntity = new UrlEncodedFormEntity(
							parameValues, "UTF-8");
					httpPost.setEntity(requestEntity);
				}
				HttpResponse response = client.execute(httpPost);
				HttpEntity entity = response.getEntity();
				if ((entity != null) && (200 == response.getStatusLine().getStatusCode())) {
					String responseMsg = EntityUtils.toString(entity, "UTF-8");
					// If the body is not JSON or has no "date" string, the exception is swallowed,
					// both tokens keep their earlier values and the result is still 200.
					try {
						Loading_Activity.launchTokenB = new JSONObject(
								responseMsg).getString("date");
						Loading_Activity.launchTokenA = TokenEncoder
								.encode(Loading_Activity.launchTokenB);
					} catch (Exception e) {

					}
					// Built after the token update, so launchTokenA and launchTokenB already
					// reflect this response when the caller receives it.
					result = new HttpResult(200,
							null, responseMsg);
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				errorMsg = e.toString();
			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = e.toString();

			} finally {
				client.getConnectionManager().shutdown();
			}

			if (result == null) {
				result = new HttpResult(-1, errorMsg, IApplication
						.getAppContext().getString(
								R.string.prompt_network_error));
			}

		}
		return result;
	}

	/**
	 * 请求网络数据
	 * 
	 * @param url
	 * @param parameValues
	 * @param httpRequestMode
	 *            0为GET，1为POST
	 */
	public static HttpResult request(String url,
			List<NameValuePair> parameValues, int httpRequestMode) {
		HttpResult result = null;
		// Mode 0 is GET, 1 is POST; any other number returns code -1 with the same fixed message
		// in both text fields, and no request is sent.
		switch (httpRequestMode) {
		case 0:
			result = HttpHelper.fetchGet(url);
			break;
		case 1:
			result = HttpHelper.fetchPost(url, parameValues);
			break;

		default:
			result = new HttpResult(-1, "http请求方式错误！", "http请求方式错误！");
		}
		return result;
	}

	/**
	 * Sets a 25000 ms connect timeout, socket read timeout and connection-manager wait, and sets
	 * the first two again on the client's own params. A stalled server therefore surfaces as
	 * SocketTimeoutException after about 25 seconds rather than blocking indefinitely.
	 */
	private static DefaultHttpClient createClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 25000);
		HttpConnectionParams.setSoTimeout(httpParams, 25000);
		ConnManagerParams.setTimeout(httpParams, 25000);
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		client.getParams().setParameter("http.protocol.content-charset", "UTF-8");
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 25000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 25000);
		return client;
	}

}
