/*
 * Validates the remaining-volume entry in MB, shows it with two decimals, saves it as valueleft
 * and stores volumedis, this month's counted mobile traffic minus the entry.
 */
package cn.syrotor.tao.activities;

import android.widget.Toast;

import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.DialogCallback;
import cn.syrotor.tao.util.StringUtils;

/**
 * 剩余流量设置
 */
final class SettingsLeftVolumeInput implements DialogCallback {
	final SettingsActivity activity;
	SettingsLeftVolumeInput(SettingsActivity sa){
		this.activity = sa;
	}
	public boolean onInput(String in) {
		// Only digits before the decimal point are capped at six, so 999999.99 passes and 1234567
		// is rejected before parsing.
		if (in.contains(".")) {
			String inte = in.substring(0, in.indexOf("."));
			int length = inte.length();
			if (length > 6) {
				Toast.makeText(activity, "输入数值应在0~999999M之间",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			int length = in.length();
			if (length > 6) {
				Toast.makeText(activity, "输入数值应在0~999999M之间",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		float value;
		try {
			value = Float.parseFloat(in);
		} catch (NumberFormatException e) {
			Toast.makeText(activity, "输入数值应在0~999999M之间",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		activity.usedVolumeView.setText(StringUtils.formatNumber(value,"0.00")+"MB");

		//保存当前用户已剩余的流量
		SettingsActivity.saveFloat(activity, "valueleft", value);
		
		try {
			
			// 本月统计流量(MB)与输入值之差
			int month_values=(int)(FlowStats.getMonthMobileTotal(activity)/1024/1024);
			String usedString = activity.usedVolumeView.getText().toString();
			
			// Bytes become whole MB and the trailing "MB" is cut from the label: 52,428,800 bytes
			// is 50 and "20.00MB" gives 20.0, so volumedis is 30.0.
			float float_values=month_values-Float.parseFloat(usedString.substring(0, usedString.length()-2));
			PrefUtils.setFloat(activity.dataPrefs, "volumedis", float_values);
		} catch (Exception e) {
			// A failure here is only logged; the entry stays saved and true is still returned.
			e.printStackTrace();
		}
		return true;
	}

	public void onCancel() {
	}

}
