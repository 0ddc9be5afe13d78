/*
 * Builds the header banner carousel from a banner-list reply. On success it replaces host.recs
 * with the new items. The first time only, it creates one indicator dot per item. It then inflates
 * one page view per item, with a click listener and an image load, and either creates the looping
 * pager adapter or notifies the existing one. A failed reply is only logged and leaves the current
 * banner untouched.
 */
package cn.syrotor.tao.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.syrotor.tao.activities.MainActivity;
import cn.syrotor.tao.bean.RecsBean;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.Iterator;
import java.util.List;

final class AdRecsCallback implements TaskCallback {
	final FreeVolumeFragment host;

	AdRecsCallback(FreeVolumeFragment fragment) {
		host = fragment;
	}

	@Override
	public final void onResult(boolean success, Object payload) {
		if (success) {
			// The list is replaced rather than appended to, so it always mirrors only the latest
			// successful reply.
			host.recs.clear();
			host.recs.addAll((List<RecsBean>) payload);

			// 创建引导点视图
			if (!host.pointsCreated) {
				int count = host.recs.size();
				for (int i = 0; i < count; i++) {
					ImageView point = new ImageView(host.activity);
					point.setBackgroundResource(R.drawable.selector_lunb_bg);
					// Only the first dot starts enabled, matching currentPage 0;
					// BannerPageListener moves the enabled state afterwards.
					if (i == 0) {
						point.setEnabled(true);
					} else {
						point.setEnabled(false);
					}
					host.pointsLayout.addView(point);
				}
				host.pointsCreated = true;
			}
			if (host.recs.size() > 0) {
				host.pageViews.clear();
				Iterator<RecsBean> iterator = host.recs.iterator();
				LayoutInflater inflater = LayoutInflater.from(host.activity);
				while (iterator.hasNext()) {
					RecsBean rec = iterator.next();
					View pageItem = inflater.inflate(R.layout.viewpager_imv, null);
					ImageView imv = (ImageView) pageItem.findViewById(R.id.viewpager_imv);
					imv.setOnClickListener(new AdItemClickListener(host, rec));
					MainActivity.imageLoader.setLoadingImage(R.drawable.info_xuan);
					MainActivity.imageLoader.loadImage(rec.getAdvertImage(), imv, DeviceInfo.getScreenWidth(host.activity));
					host.pageViews.add(pageItem);
				}
			} else {
				// An empty reply returns before the adapter step, so the pager keeps the pages it
				// already had.
				return;
			}
			// The adapter is created only once; later replies just notify it that pageViews
			// changed.
			if (host.bannerAdapter == null) {
				host.bannerAdapter = new InfinitePagerAdapter(host);
				host.bannerPager.setAdapter(host.bannerAdapter);
			} else {
				host.bannerAdapter.notifyDataSetChanged();
			}
		} else {
			Log.e("taoliuliang", "ad recs get failure");
		}
	}
}
