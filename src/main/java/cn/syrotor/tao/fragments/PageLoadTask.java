/*
 * Applies one page reply on the UI thread. On success it records the time, clears the failure flag
 * and closes the page 1 dialog. When orderby is 1 it also caches the full list; it then updates
 * the adapter's paging and items. On failure it marks the adapter failed only if the adapter shows
 * nothing.
 */
package cn.syrotor.tao.fragments;

import android.content.SharedPreferences;
import android.widget.HeaderViewListAdapter;

import cn.syrotor.tao.adapter.AdListAdapter;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.AdBean;
import cn.syrotor.tao.bean.PageBean;
import cn.syrotor.tao.db.PrefUtils;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

final class PageLoadTask implements Runnable {
	final PageLoadCallback callback;
	private final boolean success;
	private final SharedPreferences prefs;
	private final AdListAdapter adapter;
	private final int pageIndex;
	private final Object payload;
	private final IApplication app;

	PageLoadTask(PageLoadCallback callback, boolean success, SharedPreferences preferences, AdListAdapter adapter, int pageIndex, Object payload, IApplication application) {
		this.callback = callback;
		this.success = success;
		prefs = preferences;
		this.adapter = adapter;
		this.pageIndex = pageIndex;
		this.payload = payload;
		app = application;
	}

	@Override
	public final void run() {
		if (success) {
			PrefUtils.setLong(prefs, "timeCuo", System.currentTimeMillis());
			adapter.setLoadFailed(false);
			// Only a page 1 reply closes the loading dialog, and the field is nulled so the dialog
			// is dismissed just once.
			if (pageIndex == 1 && callback.host.loadingDialog != null) {
				callback.host.loadingDialog.dismiss();
				callback.host.loadingDialog = null;
			}
			final List<AdBean> adList = ((PageBean) payload).getProduct();
			// An orderby 1 reply is saved as JSON under listCache and copied into allAds, which
			// makes later tab changes sort locally instead of loading.
			if (((PageBean) payload).getOrderby() == 1) {
				Gson gson = new Gson();
				final String js = gson.toJson(payload);
				PrefUtils.setString(prefs, "listCache", js);
				callback.host.cacheLoaded = true;
				callback.host.allAds.clear();
				callback.host.allAds.addAll(adList);
			}
			// A reply for the page the adapter already holds is skipped, so a repeated page 1 does
			// not add its items twice.
			if (pageIndex != adapter.getPageNo()) {
				adapter.setPageNo(((PageBean) payload).getPageNo());
				adapter.setTotalPages(((PageBean) payload).getTotalPages());
				// On the last page, e.g. page 3 of 3, the footer is removed only if this adapter
				// is the one on screen, but the adapter is marked exhausted either way.
				if (((PageBean) payload).getTotalPages() == pageIndex) {
					String curFilter = ((AdListAdapter) ((HeaderViewListAdapter) callback.host.appList.getAdapter()).getWrappedAdapter()).getFilterText();
					if (curFilter.equals(adapter.getFilterText())) {
						callback.host.appList.removeFooterView(callback.host.footerView);
					}
					adapter.markExhausted();
				}
				// With the full list cached, the page replaces the items after sorting by the
				// tab's filter: VO uses VolumeComparator, HT uses HotsComparator, others use
				// SortValueComparator, then a stable AppStatusComparator pass runs when logged in.
				// Without the cache, pages are appended.
				if (callback.host.cacheLoaded) {
					if (adapter.getFilterText().equals("VO")) {
						Collections.sort(adList, new VolumeComparator(callback.host));
					} else if (adapter.getFilterText().equals("HT")) {
						Collections.sort(adList, new HotsComparator(callback.host));
					} else {
						Collections.sort(adList, new SortValueComparator(callback.host));
					}
					if (app.isLoggedIn()) {
						Collections.sort(adList, new AppStatusComparator(callback.host));
					}
					adapter.replaceItems(adList);
				} else {
					adapter.appendItems(adList);
				}
			}
			callback.host.updateFailureView();
		} else {
			PrefUtils.getString(prefs, "listCache", "");
			// A failure keeps any items already shown; the retry view appears only while the
			// adapter is empty.
			if (adapter.getCount() == 0) {
				adapter.setLoadFailed(true);
				callback.host.updateFailureView();
			}
		}
	}
}
