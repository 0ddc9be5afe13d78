/*
 * Keeps a row of indicator dots in step with a ViewPager. On each page selection, the dot at the
 * new position is enabled and the dot at the previous position is disabled.
 */
package cn.syrotor.tao.activities;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
	final AppInfo activity;
	private final LinearLayout indicator;
	/**
	 * Starts at 0, matching the first page being current.
	 */
	private int currentPage;

	PageIndicatorListener(AppInfo activity, LinearLayout indicator) {
		this.activity = activity;
		this.indicator = indicator;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		try {
			// A position without a child gives null and throws. The catch prints it, and
			// currentPage is still updated below.
			indicator.getChildAt(position).setEnabled(true);
			indicator.getChildAt(currentPage).setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentPage = position;
	}
}
