/*
 * Validates the total-volume entry in MB, shows it with two decimals plus "MB" and saves it as
 * valueAll; invalid entries get a toast and false.
 */
package cn.syrotor.tao.activities;

import android.widget.Toast;

import cn.syrotor.tao.util.DialogCallback;
import cn.syrotor.tao.util.StringUtils;

/**
 * 总流量设置
 */
final class SettingsTotalVolumeInput implements DialogCallback {
	final SettingsActivity activity;
	SettingsTotalVolumeInput(SettingsActivity activity){
		this.activity = activity;
	}
	public boolean onInput(String in) {
		// The six-digit cap covers only the integer part: "123456.78" passes, "1234567" fails, and
		// text Float.parseFloat rejects fails below with the same message.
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
		
		activity.allVolumeView.setText(StringUtils.formatNumber(value,"0.00")+"MB");
		SettingsActivity.saveFloat(activity, "valueAll", value);
		
		return true;
	}

	public void onCancel() {
	}

}
