/*
 * Builds the monthly per-app traffic list off the UI thread. It queries this month's flows, sorts
 * them and wraps them in an adapter, then sends message 1 so the handler shows the list.
 */
package cn.syrotor.tao.activities;

import java.util.Calendar;
import java.util.Collections;

import cn.syrotor.tao.adapter.AppFlowAdapter;
import cn.syrotor.tao.db.FlowStats;

final class AppFlowLoadThread extends Thread {

	final AppFlowRang flow;

	AppFlowLoadThread(final AppFlowRang flow) {
		this.flow = flow;
	}

	@Override
	public final void run() {
		super.run();
		// Calendar.MONTH is zero-based, so January is 0.
		final int month = Calendar.getInstance().get(Calendar.MONTH);
		flow.monthFlows = FlowStats.queryMonthlyAppFlows(flow, month);
		Collections.sort(flow.monthFlows, new FlowComparator(flow));
		flow.monthlyAdapter = new AppFlowAdapter(flow, flow.monthFlows);
		// Sent last, so the handler finds monthFlows and monthlyAdapter already assigned.
		flow.handler.sendEmptyMessage(1);
	}

}
