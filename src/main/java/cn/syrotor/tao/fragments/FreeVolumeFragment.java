/*
 * Drives a list screen with a banner carousel and a third-party ad block in the list header, above
 * three tabs that share one ListView, each tab with its own AdListAdapter. onCreateView builds the
 * views once, requests the banner and page 1, starts the auto-scroll timer and registers a
 * broadcast receiver. On a tab change the old scroll state is saved. The new tab then either loads
 * page 1 from the server or, once a full list is cached in allAds, sorts a copy locally. Replies
 * return through PageLoadCallback and PageLoadTask, which update the adapter, the cache flag and
 * the retry view.
 */
package cn.syrotor.tao.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.syrotor.tao.activities.AppInfoUpdate;
import cn.syrotor.tao.activities.Loading_Activity;
import cn.syrotor.tao.activities.MainActivity;
import cn.syrotor.tao.adapter.AdListAdapter;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.AdBean;
import cn.syrotor.tao.bean.PageBean;
import cn.syrotor.tao.bean.RecsBean;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.AdApi;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.util.FailureReporter;
import cn.syrotor.tao.net.NetTask;
import cn.syrotor.tao.widget.MyListView;
import cn.taoliuliang.tll.R;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免流量列表页面
 */
public final class FreeVolumeFragment extends Fragment implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	private View rootView;
	ViewPager bannerPager;
	MyListView appList;
	View footerView;

	/** 广告页的视图 */
	List<View> pageViews = new ArrayList<View>();

	InfinitePagerAdapter bannerAdapter;
	AdListAdapter defaultAdapter;
	AdListAdapter volumeAdapter;
	AdListAdapter popAdapter;

	/**
	 * Banner items from the latest successful reply; its size sets the dot count and the modulo in
	 * BannerPageListener.
	 */
	List<RecsBean> recs = new ArrayList<RecsBean>();
	/**
	 * Full product list copied in by PageLoadTask when a reply has orderby 1; tabs sort copies of
	 * it once cacheLoaded is set.
	 */
	List<AdBean> allAds = new ArrayList<AdBean>();
	/**
	 * The same set is passed to all three adapters; after the first local sort, its members are
	 * moved to the end of each freshly sorted list.
	 */
	private HashSet<AdBean> pinnedAds = new HashSet<AdBean>();
	/**
	 * Set by the first local sort in any tab; only sorts after that move pinnedAds to the end.
	 */
	private boolean firstSortDone = false;
	RadioGroup rangeGroup;

	RelativeLayout pageParent;
	/** 存放引导点视图的Layout */
	LinearLayout pointsLayout;

	/** 是否已经创建了引导点 */
	boolean pointsCreated = false;
	/** 列表数据是否已缓存 */
	boolean cacheLoaded = false;

	/** 当前滑动视图的页面索引 */
	int currentPage = 0;
	/**
	 * Tab 0, 1 or 2 shown before the current change, used to pick which scroll state to save.
	 */
	private int selectedTab = 0;
	LinearLayout failureLayout;
	AutoScrollTask autoScrollTask;
	private FlushReceiver flushReceiver;
	/**
	 * Per-tab list scroll states, saved when a tab is left and restored when it is shown again.
	 */
	Parcelable defaultListState, volumeListState, popListState;

	boolean pendingFlag = false;
	/**
	 * Created with the fragment, so the handler is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new AdRefreshHandler(this);
	AlertDialog loadingDialog;
	View headerView;
	/**
	 * Set in onAttach and nulled in release; loadPage, the tab handler and onResume dereference it
	 * without checks.
	 */
	Activity activity;

	@Override
	public final View getView() {
		return super.getView();
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, final int checkedId) {
		final IApplication app = (IApplication) activity.getApplicationContext();
		// The old tab's scroll state must be saved before setAdapter below, because swapping the
		// adapter resets the list position.
		switch (selectedTab) {
		case 0:
			defaultListState = appList.onSaveInstanceState();
			break;
		case 1:
			volumeListState = appList.onSaveInstanceState();
			break;
		case 2:
			popListState = appList.onSaveInstanceState();
			break;
		}
		switch (checkedId) {
		case R.id.range_default:
			((RadioButton) group.getChildAt(0)).setTextColor(Color.parseColor("#1b1b1b"));
			((RadioButton) group.getChildAt(1)).setTextColor(Color.parseColor("#868b8d"));
			((RadioButton) group.getChildAt(2)).setTextColor(Color.parseColor("#868b8d"));
			// The tab is rebuilt when it has no adapter yet, or when its adapter holds no page and
			// no load is running; otherwise the else branch only reattaches it.
			if (defaultAdapter == null || (defaultAdapter.getPageNo() == 0 && !defaultAdapter.isLoading())) {
				if (defaultAdapter == null) {
					defaultAdapter = new AdListAdapter(new ArrayList<AdBean>(), activity, pinnedAds);
					defaultAdapter.setFilterText("AC");
				}
				appList.setAdapter(defaultAdapter);
				// Without a cache the tab requests page 1 and marks the adapter loading, so a
				// quick second switch fails the isLoading test and does not send another request.
				if (!cacheLoaded) {
					loadPage(1, defaultAdapter);
					defaultAdapter.setLoading(true);
				} else {
					// A copy is sorted so allAds keeps its cached order for the other tabs.
					List<AdBean> dataSource = new ArrayList<AdBean>(allAds);
					defaultAdapter.setPageNo(1);
					Collections.sort(dataSource, new SortValueComparator(this));
					if (app.isLoggedIn()) {
						// This sort runs second and Collections.sort is stable, so items tied on
						// app status keep the sort-value order from the line above.
						Collections.sort(dataSource, new AppStatusComparator(this));
					}
					// The first local sort in any tab leaves pinned items in place; later sorts
					// move them to the end, e.g. [A,P,B] with P pinned becomes [A,B,P].
					if (firstSortDone) {
						dataSource.removeAll(pinnedAds);
						dataSource.addAll(pinnedAds);
					} else {
						firstSortDone = true;
					}
					defaultAdapter.replaceItems(dataSource);
					defaultAdapter.notifyDataSetChanged();
				}
				// The footer is added back only when pages come from the server, not for a locally
				// sorted list.
				if (appList.getFooterViewsCount() == 0 && !cacheLoaded) {
					appList.addFooterView(footerView);
				}
			} else {
				// The tab was filled before, so its adapter is reattached, its scroll state
				// restored, and the footer kept only while more pages remain.
				appList.setAdapter(defaultAdapter);
				appList.onRestoreInstanceState(defaultListState);
				if (defaultAdapter.isExhausted()) {
					appList.removeFooterView(footerView);
				} else {
					if (appList.getFooterViewsCount() == 0) {
						appList.addFooterView(footerView);
					}
				}
			}
			selectedTab = 0;
			break;
		case R.id.range_volume:
			((RadioButton) group.getChildAt(1)).setTextColor(Color.parseColor("#1b1b1b"));
			((RadioButton) group.getChildAt(0)).setTextColor(Color.parseColor("#868b8d"));
			((RadioButton) group.getChildAt(2)).setTextColor(Color.parseColor("#868b8d"));
			if (volumeAdapter == null || (volumeAdapter.getPageNo() == 0 && !volumeAdapter.isLoading())) {
				if (volumeAdapter == null) {
					volumeAdapter = new AdListAdapter(new ArrayList<AdBean>(), activity, pinnedAds);
					volumeAdapter.setFilterText("VO");
				}
				appList.setAdapter(volumeAdapter);
				if (!cacheLoaded) {
					loadPage(1, volumeAdapter);
					volumeAdapter.setLoading(true);
				} else {
					List<AdBean> dataSource = new ArrayList<AdBean>(allAds);
					// A non-zero page number sends later switches to this tab into the restore
					// branch instead of re-sorting.
					volumeAdapter.setPageNo(1);
					Collections.sort(dataSource, new VolumeComparator(this));
					if (app.isLoggedIn()) {
						Collections.sort(dataSource, new AppStatusComparator(this));
					}
					if (firstSortDone) {
						dataSource.removeAll(pinnedAds);
						dataSource.addAll(pinnedAds);
					} else {
						firstSortDone = true;
					}
					volumeAdapter.replaceItems(dataSource);
					volumeAdapter.notifyDataSetChanged();
				}
				if (appList.getFooterViewsCount() == 0 && !cacheLoaded) {
					appList.addFooterView(footerView);
				}
			} else {
				appList.setAdapter(volumeAdapter);
				appList.onRestoreInstanceState(volumeListState);
				if (volumeAdapter.isExhausted()) {
					appList.removeFooterView(footerView);
				} else {
					if (appList.getFooterViewsCount() == 0 && !cacheLoaded) {
						appList.addFooterView(footerView);
					}
				}
			}
			selectedTab = 1;
			break;
		case R.id.range_pop:
			((RadioButton) group.getChildAt(2)).setTextColor(Color.parseColor("#1b1b1b"));
			((RadioButton) group.getChildAt(1)).setTextColor(Color.parseColor("#868b8d"));
			((RadioButton) group.getChildAt(0)).setTextColor(Color.parseColor("#868b8d"));
			if (popAdapter == null || (popAdapter.getPageNo() == 0 && !popAdapter.isLoading())) {
				if (popAdapter == null) {
					popAdapter = new AdListAdapter(new ArrayList<AdBean>(), activity, pinnedAds);
					popAdapter.setFilterText("HT");
				}
				appList.setAdapter(popAdapter);
				if (!cacheLoaded) {
					loadPage(1, popAdapter);
					popAdapter.setLoading(true);
				} else {
					popAdapter.setPageNo(1);
					List<AdBean> dataSource = new ArrayList<AdBean>(allAds);
					Collections.sort(dataSource, new HotsComparator(this));
					if (app.isLoggedIn()) {
						Collections.sort(dataSource, new AppStatusComparator(this));
					}
					if (firstSortDone) {
						dataSource.removeAll(pinnedAds);
						dataSource.addAll(pinnedAds);
					} else {
						firstSortDone = true;
					}
					popAdapter.replaceItems(dataSource);
					popAdapter.notifyDataSetChanged();
				}
				if (appList.getFooterViewsCount() == 0 && !cacheLoaded) {
					appList.addFooterView(footerView);
				}
			} else {
				appList.setAdapter(popAdapter);
				appList.onRestoreInstanceState(popListState);
				if (popAdapter.isExhausted()) {
					appList.removeFooterView(footerView);
				} else {
					if (appList.getFooterViewsCount() == 0 && !cacheLoaded) {
						appList.addFooterView(footerView);
					}
				}
			}
			selectedTab = 2;
			break;
		}
		// The banner is requested again on every tab change for as long as it holds no items.
		if (recs == null || recs.size() == 0)
			loadAdRecs();
		// The retry layout is then matched to the newly checked tab.
		updateFailureView();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the view tree once and keeps it. On later calls the cached rootView is detached
		// from its old parent, if it still has one, because a view can have only one parent.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_freevolume, null);
			headerView = activity.getLayoutInflater().inflate(R.layout.listviewhead, null);
			bannerPager = (ViewPager) headerView.findViewById(R.id.viewpager);
			rangeGroup = (RadioGroup) rootView.findViewById(R.id.range);
			rangeGroup.setOnCheckedChangeListener(this);
			// 监听ViewPager的页切换，从而设置引导点的选中状态
			bannerPager.setOnPageChangeListener(new BannerPageListener(this));

			appList = (MyListView) rootView.findViewById(R.id.app_list);
			appList.setOnItemClickListener(this);
			appList.setHeaderDividersEnabled(false);
			// The header and footer are added before setAdapter, which ListView requires on older
			// platform levels.
			appList.addHeaderView(headerView);
			footerView = activity.getLayoutInflater().inflate(R.layout.listviewfoot, null);
			appList.addFooterView(footerView);
			appList.setOnScrollListener(new ListScrollListener(this));

			pageParent = (RelativeLayout) rootView.findViewById(R.id.pageParent);
			pointsLayout = (LinearLayout) headerView.findViewById(R.id.points);
			// The default tab is loaded here directly, without a radio change; its filter text AC
			// is the pageType sent with every request for it.
			defaultAdapter = new AdListAdapter(new ArrayList<AdBean>(), activity, pinnedAds);
			defaultAdapter.setFilterText("AC");
			appList.setAdapter(defaultAdapter);
			loadAdRecs();
			loadPage(1, defaultAdapter);
			appList.init();

			autoScrollTask = new AutoScrollTask(this);
			// Starts the auto-scroll cycle; AdRefreshHandler posts the same task again when it
			// gets what 10000.
			handler.postDelayed(autoScrollTask, 4000);
			bannerPager.setOnTouchListener(new AutoScrollTouchListener(this));
			failureLayout = (LinearLayout) rootView.findViewById(R.id.getfailuer);
			failureLayout.findViewById(R.id.flush_btn).setOnClickListener(new RangeRadioClickListener(this));
			flushReceiver = new FlushReceiver(this);
			IntentFilter stateFilter = new IntentFilter();
			stateFilter.addAction("cn.syrotor.tao.flush");
			stateFilter.addAction("cn.syrotor.tao.flush.local");
			stateFilter.addAction("cn.syrotor.tao.getted");
			// The receiver is registered on the activity, so it must be unregistered on the
			// activity as well, which release and unregisterFlushReceiver do.
			activity.registerReceiver(flushReceiver, stateFilter);
			// The third-party block starts hidden; onResume shows it only through a successful
			// reply for a logged-in user.
			headerView.findViewById(R.id.adsource_parent).setVisibility(View.GONE);
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View v, int index, long id) {
		try {
			// Index minus one skips the header row, and the adapter is unwrapped from the
			// HeaderViewListAdapter that the ListView wraps it in. A click on the header gives
			// get(-1) and a click on the footer gives an index past the end; both throw, and the
			// catch absorbs them.
			AdBean item = ((AdListAdapter) ((HeaderViewListAdapter) arg0.getAdapter()).getWrappedAdapter()).getItems().get(index - 1);
			Intent intent = new Intent(activity, AppInfoUpdate.class);
			Bundle bundle = new Bundle();
			bundle.putString("iconurl", item.getAppIcon());
			bundle.putString("appName", item.getAppName());
			bundle.putString("flowSize", item.getAppVolume());
			bundle.putString("appdesc", item.getAppDesc());
			bundle.putString("packageName", item.getAppPackageName());
			bundle.putLong("appId", item.getAppId());
			bundle.putString("icon", item.getAppIcon());
			bundle.putString("volume", item.getAppVolume());
			bundle.putString("taskType", item.getTaskType());
			intent.putExtras(bundle);
			activity.startActivity(intent);
			reportAppClick(item.getAppId(), item.getAppPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (MainActivity.imageLoader != null)
			MainActivity.imageLoader.setLoadingImage(R.drawable.icon_loading);
		// At API level GINGERBREAD_MR1 or lower, the list is given an explicit selector drawable.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			appList.setSelector(activity.getResources().getDrawable(R.drawable.list_s2));
		}
		// The third-party ad block is requested again on every resume for a logged-in user and
		// hidden otherwise.
		if (((IApplication) activity.getApplication()).isLoggedIn()) {
			AdApi.requestThirdAds(activity, new AdSourceCallback(this));
		} else {
			headerView.findViewById(R.id.adsource_parent).setVisibility(View.GONE);
		}
	}

	/**
	 * 显示任务列表
	 * 
	 * @param pageIndex
	 *            从1开始
	 * @param adapter
	 *            上拉刷新类型（默认，流量，热门）
	 */
	void loadPage(final int pageIndex, final AdListAdapter adapter) {
		SharedPreferences p = activity.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
		final IApplication app = (IApplication) activity.getApplicationContext();
		PageLoadCallback callback = new PageLoadCallback(this, adapter, p, pageIndex, app);

		PrefUtils.getLong(p, "timeCuo", -1L);

		// The adapter's filter text (AC, VO or HT in this class) is sent as pageType, so each tab
		// fetches its own list.
		String pageType = adapter.getFilterText();

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("pageNo", pageIndex);
			jsonObject.put("pageType", pageType);
			// Every request asks for 15 items per page.
			jsonObject.put("pageSize", 15);
			jsonObject.put("code", -1L);
			jsonObject.put("imeiNum", DeviceInfo.getImei(activity));
			if (app.isLoggedIn()) {
				// The phone number is sent only when logged in; otherwise the device IMEI is the
				// only identity field.
				jsonObject.put("phone", app.getAccount().getUsername());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("taoliuliang", e.getMessage());
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p", jsonObject.toString()));
		// The body carries two form fields: p holds the JSON text and k holds the launch token
		// kept by Loading_Activity.
		nameValuePairs.add(new BasicNameValuePair("k", Loading_Activity.launchTokenA));
		// The reply is parsed into a PageBean and delivered to PageLoadCallback off the calling
		// path.
		new NetTask(activity, nameValuePairs, PageBean.class, callback).startAsync("https://www.api.example/client/product/v1/apply");
	}

	/** 重新加载第一页，广告位为空时一并加载广告 */
	final void reloadFirstPage(AdListAdapter adapter) {
		loadPage(1, adapter);
		if (recs.size() == 0) {
			loadAdRecs();
		}
	}

	void reportAppClick(Long appId, String packageName) {
		FailureReporter.report(activity, appId, 1, packageName);
	}

	/** 刷新已创建的三个列表适配器 */
	final void refreshAdapters() {
		if (defaultAdapter != null) {
			defaultAdapter.reset();
		}
		if (volumeAdapter != null) {
			volumeAdapter.reset();
		}
		if (popAdapter != null) {
			popAdapter.reset();
		}
	}

	/** 重置三个列表并重新加载横幅 */
	public final void reloadAds() {
		refreshAdapters();
		loadAdRecs();
	}

	/** 显示该列表并重新加载它的第一页 */
	static void switchAdapter(FreeVolumeFragment fragment, AdListAdapter adapter) {
		fragment.appList.setAdapter(adapter);
		fragment.reloadFirstPage(adapter);
	}

	final void loadAdRecs() {
		// A new AdRecsCallback is made for each request, so each reply rebuilds the banner from
		// the current fragment state.
		AdRecsCallback callback = new AdRecsCallback(this);
		AdApi.requestAdverts(activity, callback, 1);
	}

	final void updateFailureView() {
		// Shows the retry layout only when the checked tab's adapter is marked as failed.
		// PageLoadTask marks it after a failed load that leaves the list empty.
		switch (rangeGroup.getCheckedRadioButtonId()) {
		case R.id.range_default:
			if (defaultAdapter.isLoadFailed()) {
				failureLayout.setVisibility(View.VISIBLE);
			} else {
				failureLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.range_volume:
			if (volumeAdapter.isLoadFailed()) {
				failureLayout.setVisibility(View.VISIBLE);
			} else {
				failureLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.range_pop:
			if (popAdapter.isLoadFailed()) {
				failureLayout.setVisibility(View.VISIBLE);
			} else {
				failureLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	public final void unregisterFlushReceiver() {
		// Unregistering a receiver that is not registered throws; catching it lets this be called
		// more than once.
		try {
			if (activity != null && flushReceiver != null) {
				activity.unregisterReceiver(flushReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops auto-scroll first, then nulls every view, adapter, list and saved state, and finally
	 * unregisters the receiver. Tab changes, page replies and banner replies that arrive after
	 * this would dereference these null fields.
	 */
	public final void release() {
		// A local copy is kept because activity is nulled below but is still needed to unregister
		// the receiver.
		Activity attached = activity;
		handler.removeCallbacks(autoScrollTask);
		rootView = null;
		bannerPager = null;
		appList = null;
		pageViews = null;
		bannerAdapter = null;
		defaultAdapter = null;
		volumeAdapter = null;
		popAdapter = null;
		recs = null;
		allAds = null;
		pinnedAds = null;
		rangeGroup = null;
		pageParent = null;
		pointsLayout = null;
		failureLayout = null;
		autoScrollTask = null;
		loadingDialog = null;
		headerView = null;
		activity = null;
		footerView = null;
		defaultListState = null;
		volumeListState = null;
		popListState = null;
		try {
			attached.unregisterReceiver(flushReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		flushReceiver = null;
		System.gc();
	}

	public final void toggleRange() {
		// isShown also checks ancestors, so a tab bar hidden by a parent counts as not shown and
		// is set VISIBLE.
		if (!rangeGroup.isShown()) {
			rangeGroup.setVisibility(View.VISIBLE);
		} else {
			rangeGroup.setVisibility(View.GONE);
		}
	}

	public final boolean isRangeShown() {
		return rangeGroup.isShown();
	}
}
