/*
 * Handles the login request's result after closing the progress dialog. On success, it stores the
 * user in the application, saves the password and username to preferences, and remembers or clears
 * the login form according to the checkbox. It then either shows the frozen-account dialog for
 * user type 1, or records device identifiers and leaves the login screen. On failure, it turns the
 * result into a toast: a fixed network message, the server's desc text, or a generic retry
 * message.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.UserBean;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.UserLoginInfo;
import cn.syrotor.tao.net.TaskCallback;

import org.json.JSONObject;

final class LoginResultCallback implements TaskCallback {

	final LoginActivity activity;
	private final AlertDialog dialog;
	private final String username;
	private final String password;

	LoginResultCallback(final LoginActivity activity, final AlertDialog dialog, final String username, final String password) {
		this.activity = activity;
		this.dialog = dialog;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void onResult(final boolean success, final Object result) {
		dialog.dismiss();
		if (success) {
			// save username and password
			final IApplication app = (IApplication) activity.getApplicationContext();
			app.setUser((UserBean) result);
			SharedPreferences sp = activity.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
			// An empty account password leaves any earlier autopwd value in place.
			if (!app.getAccount().getPassword().equals("")) {
				PrefUtils.setString(sp, "autopwd", app.getAccount().getPassword());
			}
			PrefUtils.setString(sp, "username", app.getAccount().getUsername());
			// When the box is unchecked, the stored login is overwritten with empty strings.
			if (activity.rememberBox.isChecked()) {
				UserLoginInfo.saveLogin(activity.context, username, password, ((UserBean) result).getUsername());
			} else {
				UserLoginInfo.saveLogin(activity.context, "", "", "");
			}
			sp = activity.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
			// User type 1 stops here; the frozen dialog's callback signs the user out and decides
			// which screen comes next.
			if (app.getAccount().getUserType() == 1) {
				DialogUtils.showConfirmDialogWithButtons(activity, new LoginFrozenCallback(this, app), "帐号被冻结了，如需帮助请联系客服", "联系客服",
						"继续使用");
			} else {
				app.getAccount().setMacWifi(DeviceInfo.getMacAddress(activity));
				app.getAccount().setImsiNum(DeviceInfo.getImsi(activity));
				app.getAccount().setImeiNum(DeviceInfo.getImei(activity));
				Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
				// The "from" extra defaults to true, so a caller that sets nothing gets
				// MainActivity started before the login screen closes.
				if (activity.getIntent().getBooleanExtra("from", true)) {
					final Intent intent = new Intent(activity.context, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(intent);

				}
				activity.finish();

			}

		} else {
			if (result != null && "connection failure".equals((String) result)) {
				Toast.makeText(activity.context, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
			} else if (result != null) {
				// error results look like "<json>-<code>"
				String error = result.toString().substring(0, result.toString().indexOf("-"));
				JSONObject json;
				try {
					json = new JSONObject(error);
					error = json.getString("desc");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				// A desc that mentions connection gets the same network message as the plain
				// connection failure result.
				if (error.contains("connection")) {
					Toast.makeText(activity.context, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity.context, error, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity.context, "登录失败,请稍后重试", Toast.LENGTH_SHORT).show();

			}

		}
	}

}
