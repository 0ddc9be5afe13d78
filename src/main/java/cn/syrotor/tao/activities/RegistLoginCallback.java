/*
 * Ends the register-then-login chain started by RegistResultCallback. On a successful login the
 * returned UserBean becomes the application's user, login details go to the preferences and
 * UserLoginInfo, device identifiers are copied into the account, and flush and exit broadcasts are
 * sent; the registration screen is finished either way.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.content.SharedPreferences;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.UserBean;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.util.UserLoginInfo;
import cn.syrotor.tao.net.TaskCallback;

/**
 * <pre>
 * 注册后自动登录的回调。登录成功时保存用户信息，发送flush广播，
 * 并发送exit广播；无论成功与否都关闭注册界面。
 * </pre>
 */
final class RegistLoginCallback implements TaskCallback {
	final RegistResultCallback parent;
	private final SharedPreferences preferences;
	private final String username;
	private final String password;
	RegistLoginCallback(RegistResultCallback resultCallback,SharedPreferences
			sp,String username,String password){
		this.parent = resultCallback;
		this.preferences = sp;
		this.username = username;
		this.password = password;
	}
	
	public void onResult(boolean success, Object response) {
		if(success){
			IApplication app = (IApplication)parent.activity.getApplicationContext();
			app.setUser((UserBean)response);
			// 保存自动登录密码
			PrefUtils.setString(preferences, "autopwd", app.getAccount().getPassword());
			// 保存用户帐号
			PrefUtils.setString(preferences, "username", app.getAccount().getUsername());
			// Passes the typed credentials held by this callback together with the username from
			// the returned UserBean.
			UserLoginInfo.saveLogin(parent.activity.activity, username, password, ((UserBean) response).getUsername());
			
			app.getAccount().setMacWifi(DeviceInfo.getMacAddress(parent.activity));
			app.getAccount().setImsiNum(DeviceInfo.getImsi(parent.activity));
			app.getAccount().setImeiNum(DeviceInfo.getImei(parent.activity));
			Intent intent = new Intent("cn.syrotor.tao.flush");
			parent.activity.sendBroadcast(intent);
			if(app.isFujianUser()){
				PrefUtils.setBoolean(preferences, "give90", true);
			}
			
			// 发送广播退出
			Intent intentSendBroadcast=new Intent(parent.activity.getPackageName()+".exit");
			parent.activity.sendBroadcast(intentSendBroadcast);
		}
		// Runs on both paths, so a failed auto-login still closes the registration screen.
		parent.activity.finish();
	}
}
