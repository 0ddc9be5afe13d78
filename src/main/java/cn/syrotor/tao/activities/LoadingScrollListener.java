/*
 * Shows or hides the loading activity's introImage as the list scrolls. The image is hidden only
 * when the list's last item is visible and its bottom edge is within the screen height.
 */
package cn.syrotor.tao.activities;

import android.view.View;
import android.widget.AbsListView;

import cn.syrotor.tao.util.DeviceInfo;

final class LoadingScrollListener implements AbsListView.OnScrollListener {

	final Loading_Activity activity;

	LoadingScrollListener(final Loading_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(final AbsListView s, final int arg1) {
	}

	@Override
	public void onScroll(final AbsListView view, final int arg1, final int arg2, final int totalItemCount) {
		// hide the indicator once the last item is fully on screen
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			// The last child view is the last visible item, which this branch has established is
			// the list's last item.
			final View lastItem = view.getChildAt(view.getChildCount() - 1);
			final int[] location = new int[2];
			lastItem.getLocationOnScreen(location);
			// location[1] is the item's top on screen. For example, top 1700 plus height 200 is
			// 1900, so the image hides only on a screen at least 1900 pixels tall.
			final int top = location[1];
			final int h = lastItem.getHeight();
			if (top + h <= DeviceInfo.getScreenHeight(activity)) {
				activity.introImage.setVisibility(View.GONE);
			} else {
				activity.introImage.setVisibility(View.VISIBLE);
			}
		} else {
			activity.introImage.setVisibility(View.VISIBLE);
		}
	}

}
