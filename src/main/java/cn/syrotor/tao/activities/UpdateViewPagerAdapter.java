/*
 * Adapter over a fixed list of pre-built page views supplied by AppInfoUpdate. Pages are attached
 * to the container when instantiated and detached when destroyed, and the list size is the page
 * count.
 */
package cn.syrotor.tao.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class UpdateViewPagerAdapter extends PagerAdapter {
    final AppInfoUpdate activity;
    /**
     * Keeps the caller's list itself, so later changes to that list change the count and the views
     * handed out; a null list makes getCount throw.
     */
    private List<View> views = null;

    public UpdateViewPagerAdapter(AppInfoUpdate activityUpdate, List<View> views) {
        this.activity = activityUpdate;
        this.views = views;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page view from the container; the list still holds every view for
        // reuse.
        container.removeView(views.get(position));
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The same view object is both added and returned, so isViewFromObject can compare by
        // identity.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
