package cn.syrotor.tao.activities;

import java.util.Calendar;

import cn.syrotor.tao.util.DeviceInfo;

final class ScrollRunnable implements Runnable {
	final DailyFlowHandler handler;

	ScrollRunnable(DailyFlowHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// For example, day 11 of the month gives 2.0, a scroll of two screen
		// widths.
		float x = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) / 5.5f;
		handler.flow.contentScrollView.scrollTo((int) (x * DeviceInfo
				.getScreenWidth(handler.flow)), 0);
	}
}
