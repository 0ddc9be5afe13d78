/*
 * Handles the registration response. The wait dialog is always dismissed; on success a title is
 * stored, a flag is set and the same credentials go to UserApi.login with RegistLoginCallback,
 * which ends the flow; on failure the server's desc text or a network message is shown.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.UserApi;
import cn.syrotor.tao.net.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**             
 * <pre> 
 * 注册请求结果的回调。注册成功后保存标志并用注册的帐号密码自动登录，
 * 失败时显示服务器返回的desc信息。
 * </pre>
 */
final class RegistResultCallback implements TaskCallback {
	final RegistActivity activity;
	private final AlertDialog dialog;
	private final String username;
	private final String password;
	RegistResultCallback(RegistActivity ra,AlertDialog dialog,String username,String password){
		this.activity = ra;
		this.dialog = dialog;
		this.username = username;
		this.password = password;
	}
	public void onResult(boolean success, Object response) {
		//关闭等待提示
		dialog.dismiss();
		// This private preference file is also handed to RegistLoginCallback for its own writes.
		final SharedPreferences dataPrefs = activity.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
		if (response.toString().endsWith("200") || success) {
			JSONObject json = null;
			try {
				json = new JSONObject(response.toString());
				String giveTitle = json.getString("title");
				PrefUtils.setString(dataPrefs, "givetitle", giveTitle);
			} catch (JSONException e1) {
				// A missing or unparsable title is only logged; registration still counts as
				// successful.
				e1.printStackTrace();
			}
			Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
			PrefUtils.setBoolean(dataPrefs, "userguid", true);
			// Passing this gives RegistLoginCallback access to the activity through its parent
			// field.
			UserApi.login(activity, username, password, 1, 
					new RegistLoginCallback(this,
							dataPrefs, username, password));
		} else {
			try {
				// Takes the text before the first "-" as JSON; with no "-" the substring throws
				// and the network message is shown.
				JSONObject info = new JSONObject(response.toString().substring(0, response.toString().indexOf("-")));
				Toast.makeText(activity, info.getString("desc"), Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "网络连接失败，请检查网络设置",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
