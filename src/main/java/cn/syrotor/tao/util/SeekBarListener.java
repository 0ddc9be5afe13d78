/*
 * Shows the seek bar's value in megabytes, offset by one so the lowest position reads 1M rather
 * than 0M; e.g. progress 49 shows "50M".
 */
package cn.syrotor.tao.util;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 拖动时显示当前流量值，与SeekBarConfirmListener一样进度加1。
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final TextView volume;

	SeekBarListener(TextView volume) {
		this.volume = volume;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		this.volume.setText((progress + 1) + "M");
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
