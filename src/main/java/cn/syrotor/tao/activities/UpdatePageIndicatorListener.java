/*
 * Listens to AppInfoUpdate's pager only for page selection and ignores scroll events. It drives
 * the dot row passed in.
 */
package cn.syrotor.tao.activities;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

final class UpdatePageIndicatorListener implements ViewPager.OnPageChangeListener {
	/**
	 * Starts at 0, so dot 0 is taken to be the lit one at first; selecting page 2 from the start
	 * enables dot 2 and disables dot 0.
	 */
	private int currentPage;
	private final LinearLayout dotsContainer;
	final AppInfoUpdate activity;

	UpdatePageIndicatorListener(AppInfoUpdate activityUpdate, LinearLayout dotsContainer) {
		this.activity = activityUpdate;
		this.dotsContainer = dotsContainer;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Enables the dot for the new page, then disables the previous one. currentPage is updated
	 * even when a dot lookup throws, because the exception is only logged.
	 */
	@Override
	public final void onPageSelected(int position) {
		try {
			dotsContainer.getChildAt(position).setEnabled(true);
			dotsContainer.getChildAt(currentPage).setEnabled(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.currentPage = position;
	}
}
