/*
 * Background body of NetTask.startAsync. It first makes sure the shared launch token in
 * Loading_Activity is present and fresh, then runs doRequest and posts the result to the task's
 * handler. When a token exists, its stamp in launchTokenB is parsed; if the stamp is at least 30
 * minutes old, a new date is fetched from the start endpoint with the device identifiers and
 * encoded as the new token. When no token exists, one is fetched the same way unless the target is
 * the start call itself.
 */
package cn.syrotor.tao.net;

import android.os.Message;

import cn.briritia.TokenEncoder;
import cn.syrotor.tao.activities.Loading_Activity;
import cn.syrotor.tao.util.DeviceInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class TaskRunnable implements Runnable {
	final NetTask o;
	private final String url;

	TaskRunnable(final NetTask o, final String url) {
		super();
		this.o = o;
		this.url = url;
	}

	// the token is fetched again once it is half an hour old
	private static final long TOKEN_EXPIRE_MILLIS = 1800000;

	@Override
	public final void run() {
		if (Loading_Activity.launchTokenA != null) {
			try {
				DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				// launchTokenB must use the yyyyMMddHHmmss pattern; a parse failure skips the
				// refresh and the current token stays in use. A stamp of 10:00:00 is refreshed
				// from 10:30:00 on.
				Date dt = df.parse(Loading_Activity.launchTokenB);
				Date currentDate = new Date();
				if (currentDate.getTime() - dt.getTime() >= TOKEN_EXPIRE_MILLIS){
					try {
						JSONObject param = new JSONObject();
						param.put("imsiNum", DeviceInfo.getImsi(o.context));
						try {
							param.put("channelId", DeviceInfo.getChannelId(o.context));
						} catch (Exception e) {
							// If the channel id cannot be read, a fixed default channel is sent
							// instead, so the request still goes out.
							param.put("channelId", "defaultchannel");
						}
						param.put("imeiNum", DeviceInfo.getImei(o.context));
						List<NameValuePair> deviceInfo = new ArrayList<NameValuePair>();
						deviceInfo.add(new BasicNameValuePair("p", param.toString()));
						String d = HttpHelper.request("https://www.service.example/client/user/v1/start", deviceInfo,
								o.requestMode).getBody();
						JSONObject dateobject = new JSONObject(d);
						String date = dateobject.getString("date");

						Loading_Activity.launchTokenA = TokenEncoder.encode(date);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
		} else {
			try {
				// Skipped when the target URL contains the start address, so the start call does
				// not first fetch a token through itself.
				if (!url.contains("http://www.service.example/client/user/v1/start")) {
					JSONObject param=new JSONObject();
					param.put("imsiNum", DeviceInfo.getImsi(o.context));
					try {
						param.put("channelId", DeviceInfo.getChannelId(o.context));
					} catch (Exception e) {
						param.put("channelId", "defaultchannel");
					}
					param.put("imeiNum", DeviceInfo.getImei(o.context));
					
					List<NameValuePair> deviceInfo=new ArrayList<NameValuePair>();
					deviceInfo.add(new BasicNameValuePair("p", param.toString()));
					
					String d = HttpHelper.request("https://www.service.example/client/user/v1/start", deviceInfo,
									o.requestMode).getBody();
					JSONObject dateobject = new JSONObject(d);
					String date = dateobject.getString("date");
					Loading_Activity.launchTokenA = TokenEncoder.encode(date);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure leaves the token null, so the next run tries again and doRequest
				// adds no k parameter.
				Loading_Activity.launchTokenA = null;
				
			}
		}

		// Runs whether or not the token step succeeded.
		final Object result = o.doRequest(url);

		// Without a callback the result is dropped and nothing is posted.
		if (null != o.callback) {
			final Message message = new Message();
			message.obj = result;
			o.uiHandler.sendMessage(message);
		}
	}
}
