/*
 * Saves the daily usage limit in MB under erdu, shows it, and backdates the last daily alert by
 * one day before running the daily alert check.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.DialogCallback;
import cn.syrotor.tao.util.TrafficAlarm;

/**
 * 每日使用限额设置
 */
final class SettingsUsageLimitInput implements DialogCallback {
	final SettingsActivity activity;
	SettingsUsageLimitInput(SettingsActivity sa){
		this.activity = sa;
	}
	public boolean onInput(String in) {
		int erdu = Integer.parseInt(in);
		// 重置每日提醒时间为一天前
				PrefUtils.setLong(activity.dataPrefs, "dailyalert", System
						.currentTimeMillis() - 24 * 60 * 60 * 1000);
				PrefUtils.setInt(activity.dataPrefs, "erdu", erdu);
				activity.dailyOverView.setText(erdu+"M");
				
				TrafficAlarm alarm=new TrafficAlarm();
				// One day is 24 * 60 * 60 * 1000 = 86,400,000 ms; the backdated time and new limit
				// are written before this check runs.
				alarm.checkDailyAlert(activity);
		return false;
	}

	public void onCancel() {
	}

}
