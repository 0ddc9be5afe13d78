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
	final PageLoadCallback host;
	private final boolean success;
	private final SharedPreferences prefs;
	private final AdListAdapter adapter;
	private final int pageIndex;
	private final Object payload;
	private final IApplication app;

	PageLoadTask(PageLoadCallback callback, boolean success, SharedPreferences preferences, AdListAdapter adapter, int pageIndex, Object payload, IApplication application) {
		host = callback;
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
			// Only the first page closes the loading dialog.
			if (pageIndex == 1 && host.host.loadingDialog != null) {
				host.host.loadingDialog.dismiss();
				host.host.loadingDialog = null;
			}
			final List<AdBean> adList = ((PageBean) payload).getProduct();
			// With orderby 1, the whole page is stored as JSON under listCache and its products
			// replace allAds. After that, tab switches sort allAds locally.
			if (((PageBean) payload).getOrderby() == 1) {
				Gson gson = new Gson();
				final String js = gson.toJson(payload);
				PrefUtils.setString(prefs, "listCache", js);
				host.host.cacheLoaded = true;
				host.host.allAds.clear();
				host.host.allAds.addAll(adList);
			}
			// A result for the page the adapter already reports is skipped, so the same page is
			// not added twice.
			if (pageIndex != adapter.getPageNo()) {
				adapter.setPageNo(((PageBean) payload).getPageNo());
				adapter.setTotalPages(((PageBean) payload).getTotalPages());
				// On the last page the footer is removed only if this adapter is the one on
				// screen. The adapter is marked exhausted either way, so the footer is dropped
				// when its tab is shown.
				if (((PageBean) payload).getTotalPages() == pageIndex) {
					String curFilter = ((AdListAdapter) ((HeaderViewListAdapter) host.host.appList.getAdapter()).getWrappedAdapter()).getFilterText();
					if (curFilter.equals(adapter.getFilterText())) {
						host.host.appList.removeFooterView(host.host.footerView);
					}
					adapter.markExhausted();
				}
				// With a cache the page replaces the items, sorted for the tab; without one it is
				// appended.
				if (host.host.cacheLoaded) {
					if (adapter.getFilterText().equals("VO")) {
						Collections.sort(adList, new VolumeComparator(host.host));
					} else if (adapter.getFilterText().equals("HT")) {
						Collections.sort(adList, new HotsComparator(host.host));
					} else {
						Collections.sort(adList, new SortValueComparator(host.host));
					}
					if (app.isLoggedIn()) {
						Collections.sort(adList, new AppStatusComparator(host.host));
					}
					adapter.replaceItems(adList);
				} else {
					adapter.appendItems(adList);
				}
			}
			host.host.updateFailureView();
		} else {
			PrefUtils.getString(prefs, "listCache", "");
			// A failure shows the retry view only when the adapter has nothing to display.
			if (adapter.getCount() == 0) {
				adapter.setLoadFailed(true);
				host.host.updateFailureView();
			}
		}
	}
}
