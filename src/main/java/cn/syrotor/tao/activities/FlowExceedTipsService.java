/*
 * Background service that, on each start, loads the saved login and works out whether today is a
 * reminder day. On a reminder day, with broadcast on, it reads the daily and percent thresholds
 * from the login preferences into fields. The interval counts in days from the stored
 * "current_frequency" day of the year.
 */
package cn.syrotor.tao.activities;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import cn.syrotor.tao.util.DateUtil;
import cn.syrotor.tao.util.LoginPrefs;
import cn.syrotor.tao.util.UserLoginInfo;

import java.util.Map;

public class FlowExceedTipsService extends Service {

	private SharedPreferences preferences;// 用户数据配置文件
	private int dailyOver;
	private int exceedPercent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("Service :: onCreate...");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("onStart......");
		Map<String, String> mMap = UserLoginInfo.loadLogin(this);
		if (!mMap.isEmpty() || !TextUtils.isEmpty(mMap.get("id"))) {
			String phone = mMap.get("name");
			String userId = mMap.get("id");

			if (preferences == null) {
				preferences = LoginPrefs.getPrefs(this);
			}
			boolean isBroadcast = preferences.getBoolean("broadcast", true);
			int flagFrequency = preferences.getInt("current_frequency",
					DateUtil.getDayOfYear());
			// A stored interval of 0 is replaced by 1 so the modulo below never divides by zero.
			int frequency = preferences.getInt("remind_frequency", 1) == 0 ? 1
					: preferences.getInt("remind_frequency", 1);
			// Reminds on every interval-th day counted from the stored day. For example, stored
			// day 114, today 120 and interval 3 give 6 % 3 = 0, so today is a reminder day. When
			// nothing is stored, the stored day defaults to today and the result is true.
			boolean remind = ((DateUtil.getDayOfYear() - flagFrequency)
					% frequency == 0) ? true : false;
			if (isBroadcast && remind) {
				dailyOver = preferences.getInt("daily_over", 50);
				exceedPercent = preferences.getInt("exceed_percent", 90);
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
