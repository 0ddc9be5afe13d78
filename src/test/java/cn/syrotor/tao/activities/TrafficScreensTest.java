/*
 * Drives the traffic screens reached from the main screen, with UidCounters standing in for the
 * per-uid byte counters. Each test first records today's traffic through sampleToday and may add a
 * row straight into volume_table with earlierRow. It then reaches a screen through open, which
 * logs in, taps a button and follows the activity that starts. The screens fill in later, so open,
 * first and waitForDetail step Host.run in 50 ms slices until an adapter or detail bean appears,
 * up to a fixed count. size and text produce the strings the screens are compared against.
 */
package cn.syrotor.tao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.bean.AppFlowBean;
import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.db.UidCounters;
import cn.syrotor.tao.db.VolumeDbHelper;
import cn.taoliuliang.tll.R;

/** The ranking, an app's detail, the month by day and one day's apps, from the main screen's tab 0. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidCounters.class)
public class TrafficScreensTest {

	/**
	 * Bytes in a megabyte; expected sums such as 103 * MB + 1000 are built from it.
	 */
	private static final long MB = 1024 * 1024;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Read once per test: day-of-month arithmetic below keeps rows on or off today's date
	 * depending on this value.
	 */
	private final int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	@Test
	public void rankingShowsTodayAndThisMonth() throws Exception {
		sampleToday();
		// The earlier row goes on a day other than today, so the day ranking holds only the
		// sample: account's 60 MB outranks weather's 3 MB.
		earlierRow(today == 1 ? 2 : 1, 100 * MB, 0);
		AppFlowRang rang = (AppFlowRang) open(R.id.app_rang_btn);
		assertEquals("cn.example.account", first(rang, false).getPackageName());
		rang.findViewById(R.id.rang_month).performClick();
		AppFlowBean top = first(rang, true);
		assertEquals("cn.example.weather", top.getPackageName());
		// The month sums weather's earlier 100 MB with today's 3 MB received and 1000 bytes sent,
		// so flowMobile counts both directions.
		assertEquals(103 * MB + 1000, top.getFlowMobile());
	}

	@Test
	public void tiesCompareEqual() {
		AppFlowBean a = new AppFlowBean();
		AppFlowBean b = new AppFlowBean();
		// Equal beans give 0 in both comparators; after b gets 5 bytes, both put the larger figure
		// first.
		assertEquals(0, new FlowComparator(null).compare(a, b));
		assertEquals(0, new AppFlowComparator(null).compare(a, b));
		b.setFlowMobile(5);
		assertTrue(new FlowComparator(null).compare(a, b) > 0 && new AppFlowComparator(null).compare(b, a) < 0);
	}

	@Test
	public void appDetailShowsTodayAndMonthAndLeadsBackToMain() throws Exception {
		sampleToday();
		AppFlowRang rang = (AppFlowRang) open(R.id.app_rang_btn);
		// Waits for the day adapter so the click below lands on its top row, account.
		first(rang, false);
		rang.appListView.performItemClick(null, 0, 0);
		AppFlowInfo info = (AppFlowInfo) Host.follow(2000);
		// Account has no earlier rows, so today's 60 MB is also its month figure; 2000 is the
		// bytes it sent.
		assertEquals(size(60 * MB), text(info, R.id.downlaod_day));
		assertEquals(size(2000), text(info, R.id.upload_day));
		assertEquals(size(60 * MB), text(info, R.id.downlaod_month));
		// The warning only appears once detailBean has arrived, so the test waits for it before
		// checking.
		waitForDetail(info);
		// same version as the server's, over 50 MB this month
		assertEquals(View.VISIBLE, info.warmingText.getVisibility());
		assertEquals("高流量应用", info.warmingText.getText().toString());
		info.findViewById(R.id.getvolume).performClick();
		// Takes the last broadcast, since earlier steps may have sent others.
		assertEquals("cn.syrotor.tao.getvolume", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionTurnsTheButtonToTheAppsPage() throws Exception {
		sampleToday();
		// Opens the detail screen directly with extras naming weather at version code 10, the code
		// install gave it.
		Intent intent = new Intent(app, AppFlowInfo.class).putExtra("packageName", "cn.example.weather")
				.putExtra("appName", "天气通").putExtra("versionName", "1.0").putExtra("versionCode", 10);
		AppFlowInfo info = (AppFlowInfo) Host.open(intent);
		waitForDetail(info);
		info.findViewById(R.id.getvolume).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(AppInfo.class.getName(), next.getComponent().getClassName());
		assertEquals("cn.example.weather", next.getStringExtra("packageName"));
		// Starts the page from the captured intent; the wait lets its reply fill the developer
		// line.
		Activity page = Host.open(next);
		Host.run(1500);
		assertTrue(Host.texts(page).contains("开发商:示例天气工作室"));
	}

	@Test
	public void monthByDayListsEveryDayAndBars() throws Exception {
		sampleToday();
		// The 1 MB of wifi on day 1 must not appear in the mobile column checked below.
		earlierRow(1, 100 * MB, MB);
		DailyFlow flow = (DailyFlow) open(R.id.rang_btn);
		Map<Integer, Long> mobile = new HashMap<Integer, Long>();
		// Today's mobile total is account's 60 MB + 2000 plus weather's 3 MB + 1000.
		mobile.put(today, 63 * MB + 3000);
		// When today is day 1 both figures fall on the same day: 100 MB + 63 MB + 3000.
		mobile.put(1, 100 * MB + (today == 1 ? 63 * MB + 3000 : 0));
		ListAdapter rows = flow.appListView.getAdapter();
		// One row per day from today back to day 1, newest first, so row i is day today - i.
		assertEquals(today, rows.getCount());
		for (int i = 0; i < today; i++) {
			View row = rows.getView(i, null, flow.appListView);
			int day = today - i;
			// Calendar.MONTH is 0-based, hence the + 1; the day is two digits, as in 3-05.
			assertEquals(String.format("%d-%02d", Calendar.getInstance().get(Calendar.MONTH) + 1, day), text(row, R.id.daily_date));
			// Days with no data are expected as the formatted size of 0.
			assertEquals(size(mobile.containsKey(day) ? mobile.get(day) : 0), text(row, R.id.daily_mobile));
		}
		Calendar calendar = Calendar.getInstance();
		// The bar strip holds every day of the month, including days still ahead.
		assertEquals(calendar.getActualMaximum(Calendar.DAY_OF_MONTH), flow.scrollContainer.getChildCount());
		// Child 0 is day 1: 100 MB gives "100M", or "163M" when today is also day 1.
		assertEquals((today == 1 ? 163 : 100) + "M", text(flow.scrollContainer.getChildAt(0), R.id.volume));
	}

	@Test
	public void aDaysBarListsItsAppsAndOpensTheirDetail() throws Exception {
		sampleToday();
		earlierRow(1, 100 * MB, 0);
		DailyFlow flow = (DailyFlow) open(R.id.rang_btn);
		flow.scrollContainer.getChildAt(0).performClick();
		DailyAppInfo day = (DailyAppInfo) Host.follow(2000);
		// Child 0 was day 1, so the day screen's date ends with the day-1 suffix.
		assertTrue(text(day, R.id.date).endsWith("月1日"));
		ListView list = (ListView) day.findViewById(R.id.flowList);
		// Weather leads day 1 even when that is today: 103 MB against account's 60 MB.
		assertEquals("cn.example.weather", ((AppFlowBean) list.getAdapter().getItem(0)).getPackageName());
		list.performItemClick(null, 0, 0);
		AppFlowInfo info = (AppFlowInfo) Host.follow(2000);
		assertEquals("天气通", text(info, R.id.appName));
	}

	/** Weather earns 3 MB and account 60 MB on mobile today, counted from a baseline. */
	private void sampleToday() throws Exception {
		// Version codes 10 and 18 become versionName 1.0 and 1.8 in UidCounters.install.
		UidCounters.install("cn.example.weather", "天气通", 10050, 10);
		UidCounters.install("cn.example.account", "记账本", 10051, 18);
		// Zero readings before the baseline mean the pass below stores exactly the values set
		// afterwards.
		UidCounters.set(10050, 0, 0);
		UidCounters.set(10051, 0, 0);
		FlowStats.recordBaseline(app);
		UidCounters.set(10050, 3 * MB, 1000);
		UidCounters.set(10051, 60 * MB, 2000);
		// A single mobile pass turns the readings into today's rows.
		FlowStats.updateVolume(app, ConnectivityManager.TYPE_MOBILE);
	}

	/** A row an earlier pass of this month left for weather. */
	private void earlierRow(int day, long mobile, long wifi) {
		// Writes directly to the table, bypassing FlowStats; month uses Calendar's 0-based value,
		// the same value the queries are given.
		SQLiteDatabase db = new VolumeDbHelper(app).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("packagename", "cn.example.weather");
		values.put("appname", "天气通");
		values.put("month", Calendar.getInstance().get(Calendar.MONTH));
		values.put("day", day);
		values.put("volume_mobile", mobile);
		values.put("volume_wifi", wifi);
		db.insert("volume_table", null, values);
		db.close();
	}

	/** Opens the main screen and taps the tab 0 button; returns the screen it opens, loaded. */
	private Activity open(int button) {
		Activity main = Host.startLoggedIn("18901000001", "123456");
		main.findViewById(button).performClick();
		Activity screen = Host.follow(2000);
		// Only DailyFlow is polled here, up to 100 × 50 ms until its list has an adapter; the
		// ranking is waited for by first instead.
		for (int i = 0; i < 100 && screen instanceof DailyFlow && ((DailyFlow) screen).appListView.getAdapter() == null; i++) {
			Host.run(50);
		}
		return screen;
	}

	/** The top row once the day's (or month's) ranking is shown. */
	private static AppFlowBean first(AppFlowRang rang, boolean month) {
		// The ranking may show no adapter or the other one first, so this polls up to 100 × 50 ms
		// until the wanted adapter object is the one set.
		for (int i = 0; i < 100; i++) {
			ListAdapter shown = rang.appListView.getAdapter();
			if (shown != null && shown == (month ? rang.monthlyAdapter : rang.dailyAdapter)) {
				break;
			}
			Host.run(50);
		}
		// Past the poll limit this reads whatever adapter is shown.
		return (AppFlowBean) rang.appListView.getAdapter().getItem(0);
	}

	private static void waitForDetail(AppFlowInfo info) {
		// Gives the detail reply up to 200 × 50 ms, ten seconds.
		for (int i = 0; i < 200 && info.detailBean == null; i++) {
			Host.run(50);
		}
	}

	/**
	 * Uses the platform formatter, so expected strings follow whatever format it produces under
	 * the test's locale.
	 */
	private String size(long bytes) {
		return Formatter.formatFileSize(app, bytes);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
