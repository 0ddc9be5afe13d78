/*
 * Checks the text from VolumeRegulate's total-volume dialog and saves it through saveAllVolume.
 * Returning false refuses the entry after a toast; returning true accepts it.
 */
package cn.syrotor.tao.activities;

import android.widget.Toast;

import cn.syrotor.tao.util.DialogCallback;
import cn.syrotor.tao.util.StringUtils;

/**
 * Takes the total volume in MB from the dialog with the same six-digit check, shows it, and stores
 * it as valueAll.
 */
final class VolumeInputHandler implements DialogCallback {
	final VolumeRegulate regulate;

	VolumeInputHandler(VolumeRegulate regulate) {
		this.regulate = regulate;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final boolean onInput(String string) {
		// Only the characters before the first point count toward the six-character limit.
		// "1234567" is refused, while "123456.789" passes this check.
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
		float volume;
		// Text that is not a number, such as "abc" or "1.2.3", is refused here with the same
		// toast.
		try {
			volume = Float.parseFloat(string);
		} catch (NumberFormatException e) {
			Toast.makeText(regulate, "输入数值应在0~999999M之间", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The label shows two decimals; for example, 1024.5 shows as "1024.50MB".
		regulate.allVolumeText.setText(StringUtils.formatNumber(volume, "0.00")
				+ "MB");
		VolumeRegulate.saveAllVolume(regulate, volume);
		return true;
	}
}
