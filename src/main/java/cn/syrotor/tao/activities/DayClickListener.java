/*
 * Opens DailyAppInfo for one day of the daily flow chart and passes that day's entry from
 * flow.days as the "day" extra.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.view.View;

final class DayClickListener implements View.OnClickListener {
	final DailyFlow flow;
	private int dayIndex;

	public DayClickListener(DailyFlow flow, int day) {
		this.flow = flow;
		this.dayIndex = day;
	}

	@Override
	public final void onClick(View v) {
		// Days with zero or negative volume are ignored, and so are an index outside volumesInMB
		// or a null entry, because the exception is caught.
		try {
			float volume = flow.volumesInMB.get(this.dayIndex);
			if (volume <= 0) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		Intent intent = new Intent(flow, DailyAppInfo.class);
		intent.putExtra("day", flow.days.get(this.dayIndex));
		flow.startActivity(intent);
	}
}
