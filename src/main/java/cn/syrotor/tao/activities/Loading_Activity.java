/*
 * Launch activity. On first run it broadcasts a home-screen shortcut request, records the
 * first-use time and shows a scrolling guide. On later runs it shows the loading view and posts
 * this device's IMSI, channel id and IMEI as JSON "p" to the start endpoint. checkAutoLogin either
 * logs in with the saved password through UserApi or, with none saved, opens LoginActivity no
 * sooner than two seconds after the activity was constructed. The handler messages and callbacks
 * it starts share startTime, handler and targetActivity.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.UserApi;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.net.NetTask;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Loading_Activity extends InstrumentedActivity implements Runnable {

	public static String launchTokenA;
	public static String launchTokenB;
	LinearLayout pointsContainer;
	ImageView introImage;
	int pointIndex = 0;

	/**
	 * Set when the instance is constructed, before onCreate. It is the reference point for the
	 * two-second minimum stay.
	 */
	long startTime = System.currentTimeMillis();
	Handler handler = new LoadingHandler(this);
	Class<?> targetActivity;

	final void showLoadingView() {
		setContentView(R.layout.activity_loading);
		pointsContainer = (LinearLayout) findViewById(R.id.points);
		// The handler gets message 0 before the start request is sent.
		handler.sendEmptyMessage(0);
		requestStartConfig();
	}

	final void requestStartConfig() {
		LoadingKeyCallback callback = new LoadingKeyCallback(this);
		JSONObject jsonParams = null;

		try {
			jsonParams = new JSONObject();
			jsonParams.put("imsiNum", DeviceInfo.getImsi(this));
			jsonParams.put("channelId", DeviceInfo.getChannelId(this));
			jsonParams.put("imeiNum", DeviceInfo.getImei(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("p", jsonParams.toString()));
		NetTask task = new NetTask(this, params, null, callback);

		task.startAsync("https://www.flowapp.example/client/user/v1/start");
	}

	// 有保存的自动登录密码则自动登录，否则至少停留2秒后进入登录页
	static void checkAutoLogin(Loading_Activity activity) {
		String password = PrefUtils.getString(
				activity.getSharedPreferences("cn.syrotor.tao.data", MODE_PRIVATE), "autopwd", "");
		String phone = PrefUtils.getString(
				activity.getSharedPreferences("cn.syrotor.tao.data", MODE_PRIVATE), "username", "");
		if (password.equals("")) {
			// For example, 500 ms after construction the handler gets message 1 after 2000 − 500 =
			// 1500 ms, with LoginActivity recorded as the target. After 2000 ms it opens
			// LoginActivity at once.
			if (System.currentTimeMillis() - activity.startTime > 2000L) {
				activity.startActivity(new Intent(activity, LoginActivity.class));
				activity.finish();
			} else {
				activity.handler.sendEmptyMessageDelayed(1,
						2000L - (System.currentTimeMillis() - activity.startTime));
				activity.targetActivity = LoginActivity.class;
			}
		} else {
			// With a saved password, the timing check is skipped and the saved username and
			// password go to UserApi.login.
			UserApi.login(activity, phone, password, 0, new AutoLoginCallback(activity));
		}
	}

	@Override
	public void run() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences pf = this.getSharedPreferences(
				"cn.syrotor.tao.data", MODE_PRIVATE);

		// The flag is stored right after the shortcut broadcast, so the shortcut and the guide
		// appear only on the first run.
		if (!PrefUtils.getBoolean(pf, "shoutcreate", false)) {
			// 快捷方式的包名和类名
			Intent shortcutintent = new Intent("android.intent.action.MAIN");
			shortcutintent.setClassName(this, getClass().getName());
			shortcutintent.addCategory("android.intent.category.LAUNCHER");
			shortcutintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shortcutintent
					.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Intent intent = new Intent();
			// 快捷方式要执行的动作
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutintent);
			// 得到快捷方式的名称
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name));
			// 创建快捷图标对象
			intent.putExtra(
					Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(
							getApplicationContext(), R.drawable.ic_launcher));
			// 快捷用命令
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			// 发送广播方式实现创建快捷方式
			sendBroadcast(intent);
			PrefUtils.setBoolean(pf, "shoutcreate", true);
			// The value stored is the current time in milliseconds.
			PrefUtils.setLong(pf, "firstUseMonth", System.currentTimeMillis());
			setContentView(R.layout.first_use);
			ListView grid = (ListView) findViewById(R.id.mylist);
			GuideAdapter ap = new GuideAdapter(this);
			introImage = (ImageView) findViewById(R.id.imv);
			grid.setAdapter(ap);
			// introRunnable is a field initialised at construction, so it is already set when
			// onCreate posts it.
			handler.postDelayed(introRunnable, 200);
			grid.setOnScrollListener(new LoadingScrollListener(this));
		} else {
			showLoadingView();
		}

		// Clears the cached account on every create, whichever branch ran.
		PrefUtils.setString(pf, "accountCache", "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops a pending intro animation step from running while the activity is paused.
		handler.removeCallbacks(introRunnable);
	}

	Runnable introRunnable = new IntroAnimationRunnable(this);

}
