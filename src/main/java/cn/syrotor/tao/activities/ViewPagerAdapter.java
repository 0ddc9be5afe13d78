/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page key is the view itself: it
 * is added to the container on instantiate and removed on destroy, so isViewFromObject reduces to
 * identity.
 */
package cn.syrotor.tao.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ViewPagerAdapter extends PagerAdapter {
	// 界面列表
	private List<View> views;
	final AppInfo activity;

	/**
	 * The raw List is stored as given and not copied, so changing it outside also changes the
	 * pages.
	 */
	public ViewPagerAdapter(AppInfo activity, List views) {
		this.activity = activity;
		this.views = views;
	}

	// 销毁position位置的界面
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	// 获得当前界面数
	@Override
	public final int getCount() {
		return views.size();
	}

	// 初始化position位置的界面
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		// The view is returned as the page key, which isViewFromObject matches by reference.
		return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
