/*
 * Makes the banner pager appear endless by reporting Integer.MAX_VALUE pages and mapping each
 * position to pageViews by modulo, so with 3 views position 5 shows index 2.
 */
package cn.syrotor.tao.fragments;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class InfinitePagerAdapter extends PagerAdapter {

	final FreeVolumeFragment owner;

	InfinitePagerAdapter(FreeVolumeFragment owner) {
		super();
		this.owner = owner;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		// Views are removed only when more than three exist; with three or fewer they stay in the
		// container.
		if (owner.pageViews.size() > 3) {
			container.removeView(owner.pageViews.get(position
					% owner.pageViews.size()));
			System.gc();// 提醒系统及时回收
		}
	}

	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		if (owner.pageViews.size() != 0) {
			// Adding a view that already has a parent throws; the exception is printed, and the
			// same view is still returned as the page object.
			try {
				((ViewPager) container).addView(
						owner.pageViews.get(position % owner.pageViews.size()),
						0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return owner.pageViews.size() != 0 ? owner.pageViews.get(position
				% owner.pageViews.size()) : null;
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object is the view itself, so identity is enough.
		return arg0 == arg1;
	}

}
