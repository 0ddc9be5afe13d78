/*
 * On any message, builds the daily flow screen from data already stored on DailyFlow: a per-day
 * detail list from the wifi and mobile texts, the volume chart and the day bars, then a scroll.
 */
package cn.syrotor.tao.activities;

import android.os.Handler;
import android.os.Message;

import cn.syrotor.tao.adapter.DailyDetailAdapter;
import cn.syrotor.tao.adapter.VolumeChartAdapter;

final class DailyFlowHandler extends Handler {
	final DailyFlow flow;

	DailyFlowHandler(DailyFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		flow.volumeAdapter = new DailyDetailAdapter(flow, flow.wifiVolumeTexts,
				flow.mobileVolumeTexts);
		flow.appListView.setAdapter(flow.volumeAdapter);
		new VolumeChartAdapter(flow.dailyVolumesMB, flow.days, flow);
		DailyFlow.showDailyBars(flow);
		// The scroll is posted rather than run directly so that it happens after the new content
		// has been laid out.
		flow.contentScrollView.post(new ScrollRunnable(this));
	}
}
