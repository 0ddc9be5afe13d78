package cn.syrotor.tao.fragments;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.HeaderViewListAdapter;

import cn.syrotor.tao.activities.MainActivity;
import cn.syrotor.tao.adapter.AdListAdapter;
import cn.syrotor.tao.widget.MyListView;

/** 列表滚动监听器。 */
final class ListScrollListener implements OnScrollListener {

	final FreeVolumeFragment owner;

	private boolean atListEnd;

	ListScrollListener(FreeVolumeFragment owner) {
		this.owner = owner;
		atListEnd = false;

	}

	/**
	 * atListEnd is true only when the wrapped adapter is not loading, the last item is visible,
	 * the list is not empty, and getPageNo() is below getTotalPages(). A cast failure is caught
	 * below and leaves the flag unchanged.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		try {
			HeaderViewListAdapter adapter = (HeaderViewListAdapter) view
					.getAdapter();

			if (adapter != null) {
				AdListAdapter wrappedAdapter = (AdListAdapter) adapter
						.getWrappedAdapter();
				int pageNo = wrappedAdapter.getPageNo();
				int totalPages = wrappedAdapter.getTotalPages();

				// 判断是否是最后一行,如果是就加载footer页
				if (!wrappedAdapter.isLoading()
						&& firstVisibleItem + visibleItemCount == totalItemCount
						&& view.getCount() != 0 && pageNo < totalPages) {
					atListEnd = true;
				} else {
					atListEnd = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading more fires on idle or fling once the end is reached, requesting page
		// getPageNo() + 1. The footer helper is shown only while touch-scrolling, or while
		// flinging short of the end.
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || OnScrollListener.SCROLL_STATE_FLING == scrollState)
				&& atListEnd) {
			((MyListView) view).beginLoadMore();
			AdListAdapter adapter = (AdListAdapter) ((HeaderViewListAdapter) view
					.getAdapter()).getWrappedAdapter();
			owner.loadPage(adapter.getPageNo() + 1, adapter);
			MainActivity.footerHelper.setVisible(false);
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& !atListEnd) {
			MainActivity.footerHelper.setVisible(false);
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {// 当页面停止运动时
			MainActivity.footerHelper.setVisible(false);
		} else {
			MainActivity.footerHelper.setVisible(true);
		}
	}

}
