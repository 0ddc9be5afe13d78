package cn.syrotor.tao.activities;

import android.content.Context;
import android.widget.Toast;

import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.DialogCallback;
import cn.syrotor.tao.util.StringUtils;

/**
 * Takes the remaining volume in MB from the dialog, shows it, stores it as valueleft, and stores
 * used minus remaining as volumedis.
 */
final class VolumeDisInputHandler implements DialogCallback {
	final VolumeRegulate regulate;

	VolumeDisInputHandler(VolumeRegulate regulate) {
		this.regulate = regulate;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final boolean onInput(String string) {
		// Only digits before the first point count toward the six-digit limit; the fraction is
		// unlimited.
		if (string.contains(".")) {
			int point = string.indexOf(".");
			String inputInt=string.substring(0, point);
			if (inputInt.length()>6) {
				Toast.makeText(regulate, "输入数值应在0~999999M之间", Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			if (string.length()>6) {
				Toast.makeText(regulate, "输入数值应在0~999999M之间", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// Empty or non-numeric text is refused like an out-of-range value.
		float volume;
		try {
			volume = Float.parseFloat(string);
		} catch (NumberFormatException e) {
			Toast.makeText(regulate, "输入数值应在0~999999M之间", Toast.LENGTH_SHORT).show();
			return false;
		}
		regulate.leftVolumeText.setText(StringUtils.formatNumber(volume, "0.00")
				+ "MB");
		VolumeRegulate.saveLeftVolume(regulate, volume);
		// Dividing by 1048576 (1024 × 1024) gives MB. With 300 MB used and 700 MB left, volumedis
		// is -400.
		float used = FlowStats.getMonthMobileTotal(regulate) / 1048576f;
		float disuse = used - volume;
		PrefUtils.setFloat(regulate.getSharedPreferences(
				"cn.syrotor.tao.data", Context.MODE_PRIVATE), "volumedis",
				disuse);
		regulate.leftVolume = volume;
		return true;
	}
}
