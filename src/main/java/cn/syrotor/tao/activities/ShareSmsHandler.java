/*
 * Handles SMS share results posted to the activity; by their toasts, what 0 is a sent share, 1 a
 * failed send and 2 a rejected number, each with the number in obj. On a sent share, a logged-in
 * user's share is also posted to the server as form parameter p, the progress dialog is closed if
 * open and a sent toast is shown.
 */
package cn.syrotor.tao.activities;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.net.NetTask;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * 分享短信发送结果处理，已登录时将分享记录提交服务器
 */
final class ShareSmsHandler extends Handler {

  final ShareSMS_Activity activity;
  ShareSmsHandler(ShareSMS_Activity activity){
	  this.activity = activity;
   }
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 0:
				String tm = (String) msg.obj;
				//已登录时才提交分享记录
				IApplication app=(IApplication) activity.getApplicationContext();
				// Only logged-in users are reported, since the payload needs the account username
				// as phone.
				if (app.isLoggedIn()) {
					final Context context = activity;
							JSONObject jsonObject = null;
					IApplication mapp=(IApplication) context.getApplicationContext();
					try {
						jsonObject = new JSONObject();
						jsonObject.put("phone", mapp.getAccount().getUsername());
						jsonObject.put("toPhone", tm);
					} catch (Exception e) {
						e.printStackTrace();
					}

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("p", jsonObject
							.toString()));
					// No callbacks are passed, so the reply is not handled; p holds JSON shaped
					// like {"phone":user,"toPhone":tm}.
					new NetTask(context, params, null, null).startAsync("http://www.flowshop.example/client/user/v1/bymsg");
				}
			
				if (activity.progressDialog.isShowing())
					// 等待提示关闭
					activity.progressDialog.dismiss();
				Toast.makeText(activity, R.string.smshassend,
						Toast.LENGTH_SHORT).show();
				break;

			case 1:
				String smsError = (String) msg.obj;
				Toast.makeText(activity, "分享给" + smsError + "失败,请重试",
						Toast.LENGTH_SHORT).show();
				break;
				
			case 2:
				String smsNum = (String) msg.obj;
				Toast.makeText(activity, "分享给" + smsNum + "失败,号码不符合规则",
						Toast.LENGTH_SHORT).show();
				break;
			
			default:
				break;
			}
		}
	};
