/*
 * Checks FlowStats against counters set through UidCounters and rows written straight into
 * volume_table. recordBaseline takes the first readings, and each updateVolume adds only the
 * change since the last reading to today's row, in the column for the network type it is given.
 * Reading back goes through queryAppDetailFlow, queryDailyAppFlows, queryMonthlyAppFlows and
 * getMonthMobileTotal. Month values are Calendar's 0-based months.
 */
package cn.syrotor.tao.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.syrotor.tao.bean.AppDetailFlow;
import cn.syrotor.tao.bean.AppFlowBean;

/** The rules of the traffic table: deltas between passes, per network type, per day and month. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidCounters.class)
public class FlowStatsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void passesStoreTheDeltasUnderTheirNetworkType() throws Exception {
		UidCounters.install("cn.example.weather", "天气通", 10050, 10);
		// Baseline readings are 1000 received and 500 sent.
		UidCounters.set(10050, 1000, 500);
		FlowStats.recordBaseline(app);
		// the first pass converts the baseline
		UidCounters.set(10050, 4000, 1200);
		FlowStats.updateVolume(app, ConnectivityManager.TYPE_MOBILE);
		// 4000 - 1000 = 3000 received and 1200 - 500 = 700 sent.
		assertToday(3000, 700, 0);
		// the next pass adds only what came since, uploads too
		UidCounters.set(10050, 6000, 1500);
		FlowStats.updateVolume(app, ConnectivityManager.TYPE_MOBILE);
		// Adds 2000 and 300, giving 5000 and 1000.
		assertToday(5000, 1000, 0);
		// on wifi the mobile figures stay
		UidCounters.set(10050, 9000, 1600);
		FlowStats.updateVolume(app, ConnectivityManager.TYPE_WIFI);
		// The wifi figure sums both directions: (9000 - 6000) + (1600 - 1500) = 3100.
		assertToday(5000, 1000, 3100);
		// counters that restarted below the last reading count from zero
		UidCounters.set(10050, 400, 50);
		FlowStats.updateVolume(app, ConnectivityManager.TYPE_MOBILE);
		// 400 and 50 lie below the last readings, so they are added whole: 5400 and 1050.
		assertToday(5400, 1050, 3100);
	}

	@Test
	public void anAppRemovedSinceTheBaselineIsSkipped() throws Exception {
		UidCounters.install("cn.example.old", "旧应用", 10040, 10);
		UidCounters.install("cn.example.weather", "天气通", 10050, 10);
		UidCounters.set(10040, 100, 100);
		UidCounters.set(10050, 1000, 500);
		FlowStats.recordBaseline(app);
		// Removed after the baseline: the pass skips it without failing and still counts weather.
		shadowOf(app.getPackageManager()).removePackage("cn.example.old");
		UidCounters.set(10050, 4000, 1200);
		FlowStats.updateVolume(app, ConnectivityManager.TYPE_MOBILE);
		assertToday(3000, 700, 0);
	}

	@Test
	public void queriesKeepToTheirDayAndMonth() {
		UidCounters.install("cn.example.weather", "天气通", 10050, 10);
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DAY_OF_MONTH);
		SQLiteDatabase db = new VolumeDbHelper(app).getWritableDatabase();
		row(db, month, day, 100, 10);
		row(db, month, day == 1 ? 2 : 1, 200, 20);
		// Same day in the previous month; (month + 11) % 12 wraps January, 0, to 11.
		row(db, (month + 11) % 12, day, 5000, 500);
		db.close();

		// Both days this month sum received and sent: 100 + 10 + 200 + 20 = 330; the previous
		// month's 5500 is left out.
		assertEquals(330, FlowStats.queryMonthlyAppFlows(app, month).get(0).getFlowMobile());
		assertEquals(330, FlowStats.getMonthMobileTotal(app));
		// Only today's row counts: 100 + 10.
		assertEquals(110, FlowStats.queryDailyAppFlows(app, month, day).get(0).getFlowMobile());
		AppDetailFlow detail = FlowStats.queryAppDetailFlow(app, "cn.example.weather");
		assertEquals(100, detail.getDayReceiveMobile());
		assertEquals(10, detail.getDaySendMobile());
		// The detail keeps the directions apart: 100 + 200 received, 10 + 20 sent.
		assertEquals(300, detail.getMonthReceiveMobile());
		assertEquals(30, detail.getMonthSendMobile());
	}

	private void assertToday(long mobileRx, long mobileTx, long wifi) {
		AppDetailFlow detail = FlowStats.queryAppDetailFlow(app, "cn.example.weather");
		assertEquals(mobileRx, detail.getDayReceiveMobile());
		assertEquals(mobileTx, detail.getDaySendMobile());
		Calendar now = Calendar.getInstance();
		// Starts at -1, so a missing row fails unless -1 itself is expected.
		long found = -1;
		for (AppFlowBean flow : FlowStats.queryDailyAppFlows(app, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))) {
			if (flow.getPackageName().equals("cn.example.weather")) {
				found = flow.getFlowWifi();
			}
		}
		assertEquals(wifi, found);
	}

	/**
	 * Sets only the mobile columns; wifi is left to the table's default.
	 */
	private static void row(SQLiteDatabase db, int month, int day, long mobileRx, long mobileTx) {
		ContentValues values = new ContentValues();
		values.put("packagename", "cn.example.weather");
		values.put("appname", "天气通");
		values.put("month", month);
		values.put("day", day);
		values.put("volume_mobile", mobileRx);
		values.put("mobile_send", mobileTx);
		db.insert("volume_table", null, values);
	}
}
