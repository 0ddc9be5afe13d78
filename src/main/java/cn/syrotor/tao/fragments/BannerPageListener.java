/*
 * Keeps the banner indicator dots in step with the pager by moving the enabled state from the old
 * page's dot to the new one.
 */
package cn.syrotor.tao.fragments;

import android.support.v4.view.ViewPager;

final class BannerPageListener implements ViewPager.OnPageChangeListener {
	final FreeVolumeFragment host;

	BannerPageListener(FreeVolumeFragment fragment) {
		host = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		try {
			// Positions are reduced modulo the item count, e.g. page 7 with 3 items lights dot 1;
			// an empty recs list makes % throw, which the catch absorbs.
			host.pointsLayout.getChildAt(host.currentPage % host.recs.size()).setEnabled(false);
			host.pointsLayout.getChildAt(position % host.recs.size()).setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		host.currentPage = position;
	}
}
