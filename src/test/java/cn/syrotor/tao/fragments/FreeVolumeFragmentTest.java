/*
 * Drives the free-traffic task list through Tasks helpers and the stub server. The list arrives in
 * one reply that the sort tabs reorder locally, except where the volume tab fetches its own order
 * for a paged list. Pull-to-refresh and the end-of-list footer are simulated with Tasks.drag. A
 * failed load leaves a retry view. The banner header pages on a timer, and its pages and offer
 * block each start a different screen; next() reads those starts in order.
 */
package cn.syrotor.tao.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.activities.AppInfoUpdate;
import cn.syrotor.tao.activities.DianLeList;
import cn.syrotor.tao.adapter.AdListAdapter;
import cn.syrotor.tao.bean.AdBean;
import cn.syrotor.tao.bean.ThirdAdbean;
import cn.taoliuliang.tll.R;

/** The task list of "免费流量": pages, sort tabs, retry, pull to refresh, the banner. */
@RunWith(RobolectricTestRunner.class)
public class FreeVolumeFragmentTest {

	/**
	 * Takes the next start off the shadow's queue, so successive calls return successive starts.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The whole list comes in one reply: the tabs sort it on the phone, a pull loads it again. */
	@Test
	public void wholeListSortsByTabAndReloadsOnPull() {
		Activity main = Tasks.freeTab("18901000101");
		// The default tab keeps the server's order; the other tabs reorder the same four tasks.
		assertEquals(asList("天气通", "阅读器", "记账本", "消消乐"), Tasks.names(main));
		main.findViewById(R.id.range_volume).performClick();
		assertEquals(asList("阅读器", "记账本", "天气通", "消消乐"), Tasks.names(main));
		main.findViewById(R.id.range_pop).performClick();
		assertEquals(asList("阅读器", "天气通", "消消乐", "记账本"), Tasks.names(main));
		main.findViewById(R.id.range_default).performClick();
		// the user finished 天气通 on another phone; a pull on the list shows it done, at the end
		Tasks.report("18901000101", 1001, 4, 0);
		Tasks.report("18901000101", 1001, 3, 0);
		// Dragging down from y 100 to 400 is the pull that reloads the list.
		Tasks.drag(main.findViewById(R.id.pageParent), 100, 400);
		Host.run(2000);
		assertEquals(asList("阅读器", "记账本", "消消乐", "天气通"), Tasks.names(main));
		// The task finished elsewhere now has status AF and sorts last.
		assertEquals("AF", Tasks.items(main).get(3).getAppStatus());
		// 被剔除的任务用了已完成任务的行：按钮显示0M，不留"已获得"
		AdListAdapter adapter = new AdListAdapter(Tasks.items(main), main, new HashSet<AdBean>(Tasks.items(main).subList(0, 1)));
		// The finished row built for position 3 is passed back as the convertView for position 0,
		// so the check covers a recycled row.
		View row = adapter.getView(0, adapter.getView(3, null, null), null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.getapp).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.statusdesc).getVisibility());
	}

	/** A task with no status counts as open, as its row shows it, when the list is sorted. */
	@Test
	public void taskWithoutStatusSortsWithTheOpenOnes() {
		List<AdBean> ads = new ArrayList<AdBean>();
		// A status of null sorts with NF, ahead of AF.
		for (String status : new String[] { "AF", null, "NF" }) {
			AdBean ad = new AdBean();
			ad.setAppStatus(status);
			ads.add(ad);
		}
		// The comparator works with a null argument.
		Collections.sort(ads, new AppStatusComparator(null));
		assertEquals("AF", ads.get(2).getAppStatus());
	}

	/** A list longer than a page: the next page comes when the list is scrolled to its end. */
	@Test
	public void nextPageComesAtTheEndOfTheList() {
		Activity main = Tasks.freeTab("18002100101");
		ListView list = Tasks.list(main);
		// The first page holds 15 tasks, and one footer shows that more can load.
		assertEquals(15, Tasks.items(main).size());
		assertEquals(1, list.getFooterViewsCount());
		// The upward drag only loads more once the last row is selected.
		list.setSelection(list.getCount() - 1);
		Host.run(300);
		Tasks.drag(main.findViewById(R.id.pageParent), 300, 100);
		Host.run(2000);
		int all = Tasks.items(main).size();
		assertTrue(all > 15);
		// After the last page the footer goes, and further drags add nothing.
		assertEquals(0, list.getFooterViewsCount());
		Tasks.drag(main.findViewById(R.id.pageParent), 300, 100);
		Host.run(1000);
		assertEquals(all, Tasks.items(main).size());
		// the volume tab asks the server for its own order
		main.findViewById(R.id.range_volume).performClick();
		// The volume tab fetches its own first page of 15, led by 阅读器.
		Host.run(2000);
		assertEquals("阅读器", Tasks.names(main).get(0));
		assertEquals(15, Tasks.items(main).size());
	}

	/** A failed load leaves the retry view; its button loads the list. */
	@Test
	public void failedLoadOffersRetry() {
		// Only the first load fails: the retry below brings all four tasks.
		Host.stub("POST", "/stub/fail?path=/client/product/v1/apply");
		Activity main = Tasks.freeTab("18901000102");
		View failure = main.findViewById(R.id.getfailuer);
		assertEquals(View.VISIBLE, failure.getVisibility());
		assertTrue(Tasks.items(main).isEmpty());
		failure.findViewById(R.id.flush_btn).performClick();
		Host.run(2000);
		assertEquals(View.GONE, failure.getVisibility());
		assertEquals(4, Tasks.items(main).size());
		// an app installed or removed on the phone shows on its row at once
		Tasks.install("cn.example.weather");
		// The install shows on the row at once, with no reload of the list.
		assertTrue(Host.texts(main).contains("已安装"));
		shadowOf(main.getPackageManager()).deletePackage("cn.example.weather");
		// The removal broadcast is addressed to RemovePck by class name, and the row loses its
		// label shortly after.
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:cn.example.weather"))
				.setClassName(main, "cn.syrotor.tao.receiver.RemovePck"));
		Host.run(300);
		assertFalse(Host.texts(main).contains("已安装"));
	}

	/** After a failed load, the whole list that another tab brings fills the failed tab too. */
	@Test
	public void failedTabShowsTheListAnotherTabLoaded() {
		Host.stub("POST", "/stub/fail?path=/client/product/v1/apply");
		Activity main = Tasks.freeTab("18901000102");
		main.findViewById(R.id.range_volume).performClick();
		Host.run(2000);
		// Switching back needs no reload: the default tab takes the four tasks the volume tab
		// fetched and hides its failure view.
		main.findViewById(R.id.range_default).performClick();
		assertEquals(4, Tasks.items(main).size());
		assertEquals(View.GONE, main.findViewById(R.id.getfailuer).getVisibility());
	}

	/** The banner pages with its dots and opens a task, a web page or the offer wall; the offer block too. */
	@Test
	public void bannerAndOfferBlockOpenTheirPages() {
		Activity main = Tasks.freeTab("18901000103");
		ListView list = Tasks.list(main);
		// Position 0 of the wrapped adapter is the header that holds the banner and its dots.
		View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		ViewPager pager = (ViewPager) header.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) header.findViewById(R.id.points);
		assertEquals(4, dots.getChildCount());
		int page = pager.getCurrentItem();
		Host.run(4000);
		// Four seconds advance the banner one page, and only the dot at (page + 1) % 4 is enabled.
		assertEquals(page + 1, pager.getCurrentItem());
		for (int i = 0; i < 4; i++) {
			assertEquals(i == (page + 1) % 4, dots.getChildAt(i).isEnabled());
		}
		Tasks.bannerPage(main, 0).performClick();
		// Page 0 opens a task by appId, page 2 a web address, and page 3 the offer wall; page 1 is
		// not clicked.
		Intent task = next();
		assertEquals(AppInfoUpdate.class.getName(), task.getComponent().getClassName());
		assertEquals(1003, task.getLongExtra("appId", 0));
		Tasks.bannerPage(main, 2).performClick();
		assertEquals("http://www.service.example/v1/lawnotice", next().getDataString());
		Tasks.bannerPage(main, 3).performClick();
		assertEquals(DianLeList.class.getName(), next().getComponent().getClassName());
		View block = header.findViewById(R.id.adsource_parent);
		assertEquals(View.VISIBLE, block.getVisibility());
		block.performClick();
		Intent wall = next();
		assertEquals(DianLeList.class.getName(), wall.getComponent().getClassName());
		assertEquals("更多免费流量", wall.getStringExtra("title"));
		// a reply with no offer in it, or one the app could not read, hides the block
		AdSourceCallback reply = new AdSourceCallback((FreeVolumeFragment) list.getOnItemClickListener());
		reply.onResult(true, new ArrayList<ThirdAdbean>());
		assertEquals(View.GONE, block.getVisibility());
		// A failed reply with an unreadable body, and then a success with null, both leave the
		// block hidden.
		reply.onResult(false, "null200");
		reply.onResult(true, null);
		assertEquals(View.GONE, block.getVisibility());
	}
}
