/*
 * Robolectric tests of push messages. push() sends the broadcast the push SDK sends for a custom
 * message. Messages of type 1 become status-bar notifications, while a type 2 message shows none
 * and instead appears later as a dialog on the task page. Notifications are read from the shadow
 * NotificationManager, inflated by shown() and opened by tap(). modelType then decides whether a
 * tap opens the task page, a web page or the main screen.
 */
package cn.syrotor.tao.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import cn.syrotor.tao.Host;
import cn.syrotor.tao.util.PushNotifier;
import cn.taoliuliang.tll.R;

/** Push messages: the SDK's broadcast, the notification and its tap, messages kept for the task page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The task part a modelType 1 message carries; the task page opened from it gets appId 1001
	 * and appName 天气通.
	 */
	private static final String APP = "\"systemAppAdvertDto\":{\"appId\":1001,\"appName\":\"天气通\",\"packageName\":\"cn.example.weather\","
			+ "\"icon\":\"http://www.service.example/files/icon_weather.png\",\"volume\":\"10.00\",\"taskType\":\"R2\"}";

	private NotificationManager notifications;

	@Before
	public void setUp() {
		PushNotifier.clearDialog();
		notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** What the push SDK broadcasts when a custom message arrives. */
	private static void push(String json) {
		// The category is the app's package, which the SDK's message broadcast carries so the
		// app's receiver gets it.
		Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("cn.taoliuliang.tll");
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, json);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		Host.run(100);
	}

	private static String message(int type, int model, long date, String more) {
		// belWay is always 2, and more is pasted in as raw JSON members. For example, message(1,
		// 3, now, "\"messageTitle\":\"主页\"") gives
		// {"messageType":1,"modelType":3,"messageDate":now,"belWay":2,"messageTitle":"主页"}.
		return "{\"messageType\":" + type + ",\"modelType\":" + model + ",\"messageDate\":" + date + ",\"belWay\":2," + more + "}";
	}

	/** The notification's text views, as the status bar shows them. */
	private static View shown(Notification n) {
		// RemoteViews.apply inflates the notification's custom layout into a new parent, so each
		// call builds a fresh view tree.
		return n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the notification and opens the screen it starts. */
	private static Activity tap(Notification n) throws Exception {
		// Sending the PendingIntent is what a tap in the status bar does; follow then waits up to
		// five seconds for the screen it starts.
		n.contentIntent.send();
		return Host.follow(5000);
	}

	@Test
	public void messagesReachTheUser() throws Exception {
		Host.startLoggedIn("18901000001", "123456");
		push(message(2, 2, System.currentTimeMillis(), "\"messageTitle\":\"流量大放送\",\"messageContent\":\"本周装应用送双倍流量\","
				+ "\"link\":\"http://www.service.example/v1/lawnotice\""));
		// The type 2 message produced no notification.
		assertEquals(0, shadowOf(notifications).size());

		push(message(1, 1, System.currentTimeMillis(), "\"messageTitle\":\"新任务\",\"messageContent\":\"装天气通送10M\","
				+ "\"messageIcon\":\"http://www.service.example/files/push_icon.png\"," + APP));
		// The type 1 notification can take a while, so this polls up to 50 times at 100 ms.
		for (int t = 0; t < 50 && shadowOf(notifications).size() == 0; t++) {
			Host.run(100);
		}
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("新任务", text(shown(n), R.id.title));
		assertEquals("装天气通送10M", text(shown(n), R.id.content));
		// A message dated today shows only the hour and minute.
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(shown(n), R.id.time));

		Activity task = tap(n);
		assertEquals("AppInfoUpdate", task.getClass().getSimpleName());
		Host.run(1000);
		// Opening the task page cleared the app's notifications.
		assertEquals(0, shadowOf(notifications).size());
		// Of all dialogs shown, the last one still showing that has an action button is the kept
		// type 2 message.
		Dialog kept = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.action_button) != null) {
				kept = d;
			}
		}
		assertEquals("流量大放送", text(kept.getWindow().getDecorView(), R.id.title));
		assertEquals("本周装应用送双倍流量", text(kept.getWindow().getDecorView(), R.id.content));

		kept.findViewById(R.id.action_button).performClick();
		Activity web = Host.follow(5000);
		assertEquals("流量大放送", text(web.getWindow().getDecorView(), R.id.title_name));
		WebView page = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://www.service.example/v1/lawnotice", shadowOf(page).getLastLoadedUrl());
		// A link tapped inside the page returns true and loads in the same WebView, which is why
		// the last loaded URL changes.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.service.example/v1/about"));
		assertEquals("http://www.service.example/v1/about", shadowOf(page).getLastLoadedUrl());

		// back while the phone's home screen is on top: the app brings the user to its main screen
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) web.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
		web.onBackPressed();
		assertEquals("MainActivity", Host.follow(3000).getClass().getSimpleName());
	}

	/** Model types 1, 2, 3 open the task page, a web page, the main screen; the time shows HH:mm only today. */
	@Test
	public void modelTypesAndTimes() throws Exception {
		Host.startLoggedIn("18901000001", "123456");
		long now = System.currentTimeMillis();
		push(message(1, 1, now, "\"messageTitle\":\"任务\"," + APP));
		push(message(1, 2, now, "\"messageTitle\":\"网页\",\"link\":\"http://www.service.example/v1/lawnotice\""));
		push(message(1, 3, now, "\"messageTitle\":\"主页\""));
		Calendar week = Calendar.getInstance();
		// Moves seven days while staying in the same month: back when the day is past 7, otherwise
		// forward, so at most day 14. The result is the same weekday but not today, so it shows as
		// yy-MM-dd.
		week.add(Calendar.DAY_OF_MONTH, week.get(Calendar.DAY_OF_MONTH) > 7 ? -7 : 7);
		push(message(1, 3, week.getTimeInMillis(), "\"messageTitle\":\"同一星期几\""));
		assertEquals(4, shadowOf(notifications).size());
		// each tap clears the app's notifications; take them all first
		Notification[] shown = new Notification[4];
		for (int id = 0; id < 4; id++) {
			// Notification ids 0 to 3 follow push order: task, web, main screen, last week.
			shown[id] = shadowOf(notifications).getNotification(id);
		}
		assertEquals(new SimpleDateFormat("yy-MM-dd").format(week.getTime()), text(shown(shown[3]), R.id.time));

		// A modelType 3 tap opens the main screen and clears all the app's notifications.
		Activity main = tap(shown[2]);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		assertEquals(0, shadowOf(notifications).size());

		// Notifications read out before the clearing still hold their intents, so they can still
		// be tapped.
		Activity task = tap(shown[0]);
		assertEquals("AppInfoUpdate", task.getClass().getSimpleName());
		assertEquals(1001L, task.getIntent().getLongExtra("appId", 0));
		assertEquals("天气通", task.getIntent().getStringExtra("appName"));
		assertTrue(task.getIntent().getBooleanExtra("fromNotify", false));

		Activity web = tap(shown[1]);
		assertEquals("InsideWebview", web.getClass().getSimpleName());
		assertEquals("http://www.service.example/v1/lawnotice", web.getIntent().getStringExtra("url"));
	}
}
