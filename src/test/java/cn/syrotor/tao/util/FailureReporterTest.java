/*
 * Checks, under Robolectric, that step reports the app could not deliver are stored in
 * failuretable and go out again with its next report. kept writes rows straight into the table to
 * stand for earlier failures. Results are read back two ways: keptCount gives the table's row
 * count, and status gives each task's appStepStatus from the stub server's detail path. The second
 * half makes the server fail one report, so a live install report is kept, and then expects the
 * next task page opened to deliver it.
 */
package cn.syrotor.tao.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.db.FailureDbHelper;
import cn.syrotor.tao.fragments.Tasks;
import cn.taoliuliang.tll.R;

/** Step reports the server did not get are kept and sent with the next report. */
@RunWith(RobolectricTestRunner.class)
public class FailureReporterTest {

	static final String PHONE = "18002100106";

	/** An install report kept from a time the server could not be reached. */
	static void kept(long appId, String pkg) {
		ContentValues row = new ContentValues();
		row.put("appId", appId);
		// stepCode 4 is the install report; the backend's report advances a task only for codes 3
		// and 4, so a kept row can finish a task.
		row.put("stepCode", 4);
		row.put("packageName", pkg);
		SQLiteDatabase db = new FailureDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.insert("failuretable", null, row);
		db.close();
	}

	static long keptCount() {
		return DatabaseUtils.queryNumEntries(new FailureDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(), "failuretable");
	}

	/** The task's state on the server for the user. */
	static String status(long appId) {
		String reply = Tasks.server("/client/product/v1/detail", "{\"phone\":\"" + PHONE + "\",\"appId\":" + appId + "}");
		// The reply collapses to the captured status, e.g. "...\"appStepStatus\":\"AF\"..." gives
		// AF; with no match the whole reply comes back and the assertion shows it.
		return reply.replaceAll(".*\"appStepStatus\":\"([A-Z]+)\".*", "$1");
	}

	@Test
	public void failedReportsAreKeptAndSentAgain() {
		Activity main = Tasks.freeTab(PHONE);
		kept(2003, "cn.example.market");
		kept(2004, "cn.example.parking");
		kept(2005, "cn.example.forecast");
		// the next report takes the kept ones along
		Activity page = Tasks.open(main, "城市指南");
		Host.run(1000);
		// Zero rows means every kept report was sent and removed before the page settled.
		assertEquals(0L, keptCount());
		// AF is the backend's all-steps-done status, so the kept install report counted as a
		// finished step.
		assertEquals("AF", status(2003));
		assertEquals("AF", status(2004));
		assertEquals("AF", status(2005));
		// their threads are free again: a download still starts
		page.findViewById(R.id.app_install).performClick();
		Tasks.installer();
		// an install report that does not reach the server is kept, and goes with the next report
		Host.stub("POST", "/stub/fail?path=/client/product/v1/report");
		Tasks.install("cn.example.guide");
		assertEquals(1L, keptCount());
		// NF: the failed report made no progress on the server, and the report is now the one kept
		// row.
		assertEquals("NF", status(2006));
		page.finish();
		// Opening another task page sends the kept report, emptying the table and finishing the
		// task.
		Tasks.open(main, "美食地图");
		assertEquals(0L, keptCount());
		assertEquals("AF", status(2006));
	}
}
