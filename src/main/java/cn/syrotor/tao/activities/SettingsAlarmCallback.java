/*
 * Stores the chosen over-limit alarm option under overAlarm, refreshes the settings display and
 * then runs an over-limit check right away.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.ChoiceCallback;
import cn.syrotor.tao.util.TrafficAlarm;

/**
 * 超额提醒选项的选择回调
 */
final class SettingsAlarmCallback implements ChoiceCallback {
	final SettingsActivity activity;
  SettingsAlarmCallback(SettingsActivity activity){
	  this.activity = activity;
  }
	public void onSelected(int index) {
		PrefUtils.setInt(activity.dataPrefs, "overAlarm", index);
		activity.loadAlarmSettings();
		TrafficAlarm alarm=new TrafficAlarm();
		alarm.checkOverAlarm(activity);
	}

}
