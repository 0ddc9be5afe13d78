/*
 * Runs on the main thread after an alarm-started count. The ongoing notification is refreshed only
 * when the staynotify preference is true, while the daily and over-limit checks run every time.
 */
package cn.syrotor.tao.service;

import android.content.Context;
import android.content.SharedPreferences;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.TrafficAlarm;
import cn.syrotor.tao.util.UsageNotifier;

/**
 * 五分钟定时统计完成后：刷新常驻通知，检查每日和超额提醒，读的是这次统计后的流量。
 */
final class AlarmChecks implements Runnable {
	private final Context context;

	AlarmChecks(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		SharedPreferences sp = context.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
		if (PrefUtils.getBoolean(sp, "staynotify", false)) {
			new UsageNotifier(context).showAlarm();
		}
		TrafficAlarm.checkDailyAlert(context);
		new TrafficAlarm().checkOverAlarm(context);
	}

}
