/*
 * Handles the password-change response: the wait dialog is always dismissed, a response ending in
 * "200" shows success and closes the screen, and anything else shows the server's desc text.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.widget.Toast;

import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

import org.json.JSONObject;

/**
 * <pre>
 * 修改密码请求结果的回调
 * 200-成功：提示修改成功并关闭当前界面
 * 其他：显示服务器返回的desc信息
 * </pre>
 */
final class PswResetResultCallback implements TaskCallback {
	final PswResetActivity activity;
	private final AlertDialog dialog;
	PswResetResultCallback(PswResetActivity ac,AlertDialog dialog){
		this.activity = ac;
		this.dialog = dialog;
	}
	public void onResult(boolean success, Object response) {
		dialog.dismiss();
		if (response.toString().endsWith("200")) {
			Toast.makeText(activity, R.string.login_psw_reset_suc,
					Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
				try {
					// Only the text before the first "-" is parsed, so {"desc":"x"}-500 yields
					// {"desc":"x"}; with no "-", indexOf gives -1, substring throws and the catch
					// shows the network message instead.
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
