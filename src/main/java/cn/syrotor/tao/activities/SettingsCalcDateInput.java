/*
 * Validates the billing start day typed into a dialog, showing it as "<day>日" and storing it under
 * calcDate; a rejected entry gets a toast and false.
 */
package cn.syrotor.tao.activities;

import android.widget.Toast;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.DialogCallback;

/**
 * 流量账单起始日期设置
 */
final class SettingsCalcDateInput implements DialogCallback {
	final SettingsActivity activity;
  SettingsCalcDateInput(SettingsActivity activity){
	  this.activity = activity;
  }
	public boolean onInput(String in) {
		int date;
		try {
			date = Integer.parseInt(in);
		} catch (NumberFormatException e) {
			// Non-numeric text becomes 0, so it is rejected by the same check as an explicit 0.
			date = 0;
		}
		if (date == 0) {
			Toast.makeText(activity, "日期为大于0的整数", Toast.LENGTH_SHORT).show();
			return false;
		} else if (date >= 32) {
			Toast.makeText(activity, "日期最大不能超过31", Toast.LENGTH_SHORT).show();
			return false;
		}

		activity.calcDateView.setText(in + "日");

		PrefUtils.setInt(activity.dataPrefs, "calcDate", Integer.parseInt(in));
		
		return true;
	}

	public void onCancel() {
	}

}
