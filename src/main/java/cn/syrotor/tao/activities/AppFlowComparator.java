/*
 * Compares AppFlowBean records by mobile flow so that a sort puts the heaviest mobile users first.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.bean.AppFlowBean;

import java.util.Comparator;

final class AppFlowComparator implements Comparator<AppFlowBean> {
	final DailyAppInfo activity;

	AppFlowComparator(DailyAppInfo activity) {
		this.activity = activity;
	}

	/**
	 * Orders beans by mobile flow, largest first, with ties returning 0.
	 */
	@Override
	public final int compare(AppFlowBean bean1, AppFlowBean bean2) {
		// For example, flows of 30 and 10 give -1, so the bean with 30 sorts ahead.
		return bean1.getFlowMobile() == bean2.getFlowMobile() ? 0 : bean1.getFlowMobile() > bean2.getFlowMobile() ? -1 : 1;
	}
}
