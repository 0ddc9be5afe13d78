/*
 * Robolectric tests of the "我的流量" dashboard. Each test seeds the app's data preferences (valueAll
 * is the plan in MB, volumedis the correction) and a row of today's mobile traffic, logs in, then
 * reads the shown texts and follows clicks. comeBack replays a pause and resume so that changed
 * preferences show on the same activity. click and clickAndFollow report which screen a tap
 * started.
 */
package cn.syrotor.tao.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.db.VolumeDbHelper;
import cn.taoliuliang.tll.R;

/** "我的流量": this month's use against the plan, from local statistics or the server's figures. */
@RunWith(RobolectricTestRunner.class)
public class VolumeFragmentTest {

	/** The app's data preferences. */
	public static SharedPreferences data() {
		// The same preferences file CalcVolumeTest seeds; mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("cn.syrotor.tao.data", 0);
	}

	/** Mobile data an app used today, as the app's traffic table holds it. */
	public static void useMobile(long mb) {
		Calendar today = Calendar.getInstance();
		ContentValues row = new ContentValues();
		row.put("packagename", "com.example.browser");
		row.put("appname", "浏览器");
		// MB are stored as bytes, so 200 becomes 209715200. Month is the zero-based
		// Calendar.MONTH, for example 0 in January, with today's day of month beside it.
		row.put("volume_mobile", mb * 1024 * 1024);
		row.put("mobile_send", 0L);
		row.put("month", today.get(Calendar.MONTH));
		row.put("day", today.get(Calendar.DAY_OF_MONTH));
		// A new helper on the app's context opens the same database file the app reads for its
		// traffic statistics.
		SQLiteDatabase db = new VolumeDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.insert("volume_table", null, row);
		db.close();
	}

	/** The user leaves the main screen and comes back to it. */
	public static void comeBack(Activity activity) {
		// Pause then resume through the instrumentation, as a real leave-and-return would. The
		// tests rely on the resume redrawing from the current preferences, and Host.run(300) lets
		// that finish.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		Host.run(300);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the screen the app asked for (null when none). */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity takes the start off the queue. A tap that starts nothing can
		// still return an earlier unread start, which is why the logout test drains the queue
		// after confirming.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String clickAndFollow(Activity activity, int id) {
		Intent next = click(activity, id);
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void dashboardShowsThisMonthAgainstThePlan() {
		// Plan 500 MB, 200 used: 300.00 MB left and 200.00 MB used. 300/500 gives 60 as the share
		// left, a high enough share for the 多多益善 hint, with the warning bar hidden.
		data().edit().putFloat("valueAll", 500f).commit();
		useMobile(200);
		Activity main = Host.startLoggedIn("18901000001", "123456");
		Host.run(2000);
		assertEquals("300.00 MB", text(main, R.id.date_left));
		assertEquals("200.00 MB", text(main, R.id.everyvolume_summary));
		assertEquals("60", text(main, R.id.volume_img));
		assertEquals("多多益善，再淘些流量", text(main, R.id.m3g_summary));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.warmming_bar).getVisibility());

		assertEquals("cn.syrotor.tao.activities.AppFlowRang", clickAndFollow(main, R.id.app_rang_btn));
		assertEquals("cn.syrotor.tao.activities.DailyFlow", clickAndFollow(main, R.id.rang_btn));
		assertEquals("cn.syrotor.tao.activities.VolumeRegulate", clickAndFollow(main, R.id.volume_btn));
		// On this dashboard the hint starts no screen; it switches to the free tab, which is
		// checked after a short run.
		assertEquals(null, clickAndFollow(main, R.id.m3g_summary));
		Host.run(100);
		assertTrue(main.findViewById(R.id.tab_free).isSelected());
	}

	/** 校正后余量多于套餐：动画后的饼和数字也封顶100% */
	@Test
	public void offsetAbovePlanShowsAFullPlan() {
		// Plan 1000, correction 1000, 800 MB used: the test expects the share left to stop at 100.
		data().edit().putFloat("valueAll", 1000f).putFloat("volumedis", 1000f).commit();
		useMobile(800);
		Activity main = Host.startLoggedIn("18901000001", "123456");
		Host.run(2000);
		assertEquals("100", text(main, R.id.volume_img));
	}

	@Test
	public void hintLineFollowsTheShareLeft() {
		// Plan 1000 with 800 used leaves 200, a 20 share, which gives the 未雨绸缪 hint.
		data().edit().putFloat("valueAll", 1000f).commit();
		useMobile(800);
		Activity main = Host.startLoggedIn("18901000001", "123456");
		Host.run(300);
		assertEquals("未雨绸缪，多攒些流量", text(main, R.id.m3g_summary));

		// 校正后余量多于套餐：封顶100%，不是见底
		data().edit().putFloat("volumedis", 1000f).commit();
		comeBack(main);
		assertEquals("多多益善，再淘些流量", text(main, R.id.m3g_summary));

		// 见底，已赚160M（满150M）：去兑换
		data().edit().putFloat("volumedis", 0f).putFloat("valueAll", 850f).commit();
		comeBack(main);
		assertEquals("流量见底，赶紧兑换流量", text(main, R.id.m3g_summary));
		// With nothing left and a user signed in, the hint opens Exchange and passes the earned
		// amount, here 160, as avilibleVolume.
		Intent exchange = click(main, R.id.m3g_summary);
		assertEquals("cn.syrotor.tao.activities.Exchange", exchange.getComponent().getClassName());
		assertEquals(160f, exchange.getFloatExtra("avilibleVolume", 0), 0.01);

		// 注销后：见底去购买，提示条请登录
		click(main, R.id.menu_logout);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Drops the activity the logout started, so the clicks below read only their own starts.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		comeBack(main);
		assertEquals("流量见底，立即购买流量", text(main, R.id.m3g_summary));
		// When signed out, the hint starts no screen and switches to the order tab instead.
		assertEquals(null, click(main, R.id.m3g_summary));
		Host.run(100);
		assertTrue(main.findViewById(R.id.tab_order).isSelected());
		assertEquals(main.getString(R.string.login_warmming), text(main, R.id.warmming_bar));
		assertEquals("cn.syrotor.tao.activities.LoginActivity", clickAndFollow(main, R.id.warmming_bar));

		// 没有套餐：去设置
		data().edit().putFloat("valueAll", 0f).commit();
		// A plan of 0 counts as no plan: "未设置" is shown and the hint leads to VolumeRegulate.
		comeBack(main);
		assertEquals("设置套餐，监控流量使用", text(main, R.id.m3g_summary));
		assertEquals("未设置", text(main, R.id.date_left));
		assertEquals("cn.syrotor.tao.activities.VolumeRegulate", clickAndFollow(main, R.id.m3g_summary));
	}

	@Test
	public void fujianUserGetsTheServerFiguresThenTheLastOnes() {
		// give90 with givetitle makes the warning bar show that title and open MyVolume.
		data().edit().putFloat("valueAll", 1000f).putBoolean("give90", true).putString("givetitle", "注册送您90M流量").commit();
		useMobile(100);
		Activity main = Host.startLoggedIn("18905910001", "123456");
		Host.run(3000);
		// 服务器：套餐500M，已用120M；不是本地的1000M
		assertEquals("380.00 MB", text(main, R.id.date_left));
		assertEquals("76", text(main, R.id.volume_img));
		assertEquals("注册送您90M流量", text(main, R.id.warmming_bar));
		assertEquals("cn.syrotor.tao.activities.MyVolume", clickAndFollow(main, R.id.warmming_bar));
		// For this user the refresh button starts no screen but asks the server again, and that
		// request ends in a toast.
		assertEquals(null, clickAndFollow(main, R.id.volume_btn));
		Host.run(2000);
		assertEquals("已获得最新的流量数据", ShadowToast.getTextOfLatestToast());

		// The fragment is reached through the owner field of the refresh button's click listener.
		VolumeFragment fragment = ((VolumeClickListener) shadowOf((View) main.findViewById(R.id.volume_btn)).getOnClickListener()).owner;
		// 动画未完时点刷新：不发请求，也不挡住之后的刷新（动画在这里一下跑完，按视图的回调来）
		fragment.onAnimationStart(null);
		click(main, R.id.volume_btn);
		fragment.onAnimationEnd(null);
		// The toast count is taken after the blocked click, so exactly one more toast shows that
		// the click after onAnimationEnd really refreshed.
		int toasts = ShadowToast.shownToastCount();
		click(main, R.id.volume_btn);
		Host.run(2000);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		// 连不上服务器：显示上次取到的数据和时间
		IApplication app = (IApplication) RuntimeEnvironment.getApplication();
		// Calls the callback directly with a failed result in the message-dash-code form that
		// NetTaskTest shows. The fallback prints the stored figure as 380.0 MB, with one decimal,
		// unlike the 380.00 MB from a fresh reply.
		new VolumeQueryCallback(fragment, app, false).onResult(false, "网络连接失败，请检查网络设置-1");
		assertTrue(text(main, R.id.warmming_bar).startsWith("流量信息最后更新于"));
		assertEquals("380.0 MB", text(main, R.id.date_left));
		// 从没取到过：用本地统计
		data().edit().remove("userAllVolume18905910001").commit();
		new VolumeQueryCallback(fragment, app, false).onResult(false, "网络连接失败，请检查网络设置-1");
		assertEquals("900.00 MB", text(main, R.id.date_left));
	}
}
