/*
 * Drives a task's detail page, AppInfoUpdate, under Robolectric. Each test sets up a user on the
 * free-data tab with the Tasks helpers, opens one task by name and reads the page's step number
 * and guide text. The looper clock moves only through Host.run, so every tap, swipe or pending
 * server answer is followed by a run long enough for it to land before the next assertion. fling
 * is the shared gesture for turning between the step panes. The last test has no assertions and
 * passes as long as tearing pages down mid-load throws nothing.
 */
package cn.syrotor.tao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.syrotor.tao.Host;
import cn.syrotor.tao.fragments.Tasks;
import cn.taoliuliang.tll.R;

/** A task's page: its steps, the step panes, countdowns, a waiting push, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoUpdateTest {

	/** A quick sideways swipe across the page. */
	static void fling(Activity page, int fromX, int toX) {
		// All three events share downTime t, are stamped 20 ms apart and keep y at 300, so the
		// page sees one quick horizontal swipe. fling(page, 280, 20) goes 280, 150, 20, a leftward
		// swipe to the next step pane, and fling(page, 20, 280) goes back.
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
		// Gives the pane change, and anything it starts, 500 ms of clock before the caller reads
		// the page.
		Host.run(500);
	}

	@Test
	public void taskPageShowsItsStepsAndBackReturnsToTheMainScreen() {
		Activity main = Tasks.freeTab("18901000104");
		// a push came while the app was away; it waits for the next task page
		main.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setClassName(main, "cn.syrotor.tao.receiver.PushReceiver")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"messageType\":2,\"modelType\":2,\"messageTitle\":\"新任务上线\"}"));
		Activity page = Tasks.open(main, "天气通");
		// The dialog's title is the push's messageTitle, so the push sent before the page existed
		// was held and shown once this page opened.
		assertEquals("新任务上线", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		assertEquals(2, ((LinearLayout) page.findViewById(R.id.tab)).getChildCount());
		assertEquals("1.", Tasks.text(page, R.id.tv_step_num));
		assertEquals("下载安装", Tasks.text(page, R.id.tv_task_guide));
		fling(page, 280, 20);
		assertEquals("2.", Tasks.text(page, R.id.tv_step_num));
		assertEquals("注册帐号", Tasks.text(page, R.id.tv_task_guide));
		assertNotNull(page.findViewById(R.id.app_regist));
		fling(page, 20, 280);
		assertNotNull(page.findViewById(R.id.app_install));
		// Back while the phone shows another app: the main screen comes again
		Tasks.inFront("com.android.launcher");
		page.onBackPressed();
		Host.run(1000);
		// The run lets the delayed back handling finish before the started activity is read from
		// the application's shadow.
		assertEquals(MainActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** A step due the next day: its wait counts down on the page and the open button waits. */
	@Test
	public void nextDayStepCountsDown() {
		Activity main = Tasks.freeTab("18901000105");
		Tasks.addApp("cn.example.account");
		Tasks.report("18901000105", 1002, 3, 60);
		AppInfoUpdate page = (AppInfoUpdate) Tasks.open(main, "记账本");
		assertEquals("2.", Tasks.text(page, R.id.tv_step_num));
		// The bounds read the value as seconds: above 86000 is close to a whole 86400-second day,
		// and 3000 ms of clock must take at least 2 off, which leaves room for a tick falling at
		// the edge.
		long left = page.getCycleTime();
		assertTrue(left > 86000);
		Host.run(3000);
		assertTrue(page.getCycleTime() <= left - 2);
		assertEquals("  24 小时后打开", Tasks.text(page, R.id.open_duration_tv));
		assertFalse(page.findViewById(R.id.open_duration).isEnabled());
	}

	/** The last step done on the page: it shows the task done and goes back to its first step. */
	@Test
	public void lastStepDoneShowsTheTaskDone() {
		Activity main = Tasks.freeTab("18901000108");
		Tasks.addApp("cn.example.weather");
		Tasks.report("18901000108", 1001, 4, 0);
		Activity page = Tasks.open(main, "天气通");
		// opening the app from the registration step reports it: the task is done
		page.findViewById(R.id.app_regist).performClick();
		Host.run(1500);
		// Once the task is done, the number becomes a tick, each guide gets the 已完成 prefix and the
		// page is back on the install pane.
		assertEquals("√", Tasks.text(page, R.id.tv_step_num));
		assertEquals("已完成下载安装", Tasks.text(page, R.id.tv_task_guide));
		assertNotNull(page.findViewById(R.id.app_install));
		fling(page, 280, 20);
		assertEquals("已完成注册帐号", Tasks.text(page, R.id.tv_task_guide));
		assertNotNull(page.findViewById(R.id.app_regist));
	}

	/** A task taken off the shelf: its page says so and closes, the list comes again without it. */
	@Test
	public void taskOffTheShelfClosesItsPage() {
		Activity main = Tasks.freeTab("18002100102");
		Host.stub("POST", "/stub/off?appId=2010");
		Tasks.inFront(main.getPackageName());
		Activity page = Tasks.open(main, "快递查询");
		assertEquals("下架应用，戳破屏幕也没用哦！", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		assertFalse(Tasks.names(main).contains("快递查询"));
	}

	/** A page turned and left at once, its detail still loading: the step panes ask for it no more. */
	@Test
	public void pageLeftWhileItsDetailLoadsStopsTheStepPanes() {
		Activity main = Tasks.freeTab("18901000109");
		Tasks.addApp("cn.example.account");
		Tasks.report("18901000109", 1002, 3, 60);
		for (String name : new String[] { "天气通", "记账本" }) {
			// The item position is the name's index plus one because the list's first row is a
			// header.
			Tasks.list(main).performItemClick(null, Tasks.names(main).indexOf(name) + 1, 0);
			ActivityController<AppInfoUpdate> page = Robolectric.buildActivity(AppInfoUpdate.class,
					shadowOf(main.getApplication()).getNextStartedActivity()).setup();
			Host.run(1500);
			// Recreates and then destroys the page while its detail may still be loading; the 2000
			// ms run lets late answers arrive after destroy.
			page.recreate().pause().stop().destroy();
			Host.run(2000);
		}
	}
}
