/*
 * Stores the chosen alarm frequency index under alarmFre in the activity's data preferences, then
 * refreshes the alarm settings shown on screen.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.ChoiceCallback;

/**
 * 提醒频率选项的选择回调
 */
final class SettingsAlarmFrequencyCallback implements ChoiceCallback {
	final SettingsActivity activity;
  SettingsAlarmFrequencyCallback(SettingsActivity activity){
	  this.activity = activity;
  }
	public void onSelected(int index) {
		PrefUtils.setInt(activity.dataPrefs, "alarmFre", index);
		activity.loadAlarmSettings();
	}
}
