/*
 * Helper steps for Robolectric tests that drive the app's free-data task list and play the phone's
 * part around it. freeTab resets the download sets that carry over between tests, gives the phone
 * its own device id, creates and logs in the user, and switches to the task tab. The activity it
 * returns is what list, items, names, open and bannerPage read from. install builds on addApp,
 * then sends the package-added broadcast and runs every service the app started in reply. server
 * and report post straight to the stubbed backend without going through any screen, while
 * installer, inFront and notices read or set the shadowed system services.
 */
package cn.syrotor.tao.fragments;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.adapter.AdListAdapter;
import cn.syrotor.tao.bean.AdBean;
import cn.syrotor.tao.net.ApkDownloader;
import cn.taoliuliang.tll.R;

/** The free-data screens as a user reaches them (the task list is tab 1), and the phone's side. */
public final class Tasks {

	private Tasks() {
	}

	/**
	 * Every helper works on the one Robolectric application, so the system services and shadows
	 * reached through it are the same ones the app under test uses.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh user logged in, on the task list; the number decides the area (1800210... is 上海). */
	public static Activity freeTab(String phone) {
		// Set before login so that external storage already reads as mounted when the task list
		// loads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a fresh process has no download yet (statics outlive a test here)
		ApkDownloader.downloadingAppIds.clear();
		ApkDownloader.queuedAppIds.clear();
		ApkDownloader.installingAppIds.clear();
		// a phone of its own: the server keeps the apps each phone reports
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86" + phone);
		// Creates the account on the stubbed server with password 123456, which is what the next
		// line logs in with.
		Host.stub("POST", "/stub/user?phone=" + phone + "&password=123456");
		Activity main = Host.startLoggedIn(phone, "123456");
		main.findViewById(R.id.tab_free).performClick();
		// Gives the task list time to load from the server before callers read list(), items() or
		// names().
		Host.run(2500);
		return main;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static ListView list(Activity main) {
		return (ListView) main.findViewById(R.id.app_list);
	}

	public static List<AdBean> items(Activity main) {
		// The list's adapter is a HeaderViewListAdapter because of the banner header; unwrapping
		// it reaches the app's AdListAdapter, whose items start with the first task and not the
		// banner.
		return ((AdListAdapter) ((HeaderViewListAdapter) list(main).getAdapter()).getWrappedAdapter()).getItems();
	}

	public static List<String> names(Activity main) {
		// Names keep the adapter's order, so an index here plus one is the task's row in the
		// ListView.
		List<String> names = new ArrayList<String>();
		for (AdBean item : items(main)) {
			names.add(item.getAppName());
		}
		return names;
	}

	/** Taps the task's row (row 0 is the banner) and opens the task page it starts. */
	public static Activity open(Activity main, String name) {
		// The +1 skips the banner row. A name that is not in the list gives indexOf -1 and so taps
		// row 0, the banner itself.
		list(main).performItemClick(null, names(main).indexOf(name) + 1, 0);
		// follow waits up to 3000 ms for the activity the tap started, and the run after it lets
		// that page load its data.
		Activity page = Host.follow(3000);
		Host.run(1500);
		return page;
	}

	/** The picture of the banner's page i, in the server's order. */
	public static View bannerPage(Activity main, int i) {
		// The list's item-click listener is the FreeVolumeFragment itself, and its pageViews field
		// holds one view per banner page, indexed in server order.
		return ((FreeVolumeFragment) list(main).getOnItemClickListener()).pageViews.get(i).findViewById(R.id.viewpager_imv);
	}

	/** Waits for the package installer the app opens. */
	public static Intent installer() {
		// Polls up to 100 times at 100 ms, about ten seconds in all. Any started activity that is
		// not an APK install is taken off the queue and dropped, so a later getNextStartedActivity
		// will not see it.
		for (int t = 0; t < 100; t++) {
			Host.run(100);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && "application/vnd.android.package-archive".equals(next.getType())) {
				return next;
			}
		}
		throw new AssertionError("no installer");
	}

	/** A finger moving slowly on the view from one height to another. */
	public static void drag(View view, int fromY, int toY) {
		// All events share downTime t: ten moves 100 ms apart, then the lift at t+2000. For fromY
		// 100 and toY 600, the moves go to 150, 200 and so on up to 600, so the last move already
		// reaches toY. Integer division keeps each height whole.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** The package is on the phone, with a launcher screen. */
	public static void addApp(String pkg) {
		// A PackageInfo with an empty ApplicationInfo is enough for the shadow package manager to
		// list the package. The pkg.Main activity with a MAIN/LAUNCHER filter lets launcher
		// queries for the package resolve.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		pm.installPackage(info);
		ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addActivityIfNotPresent(launcher);
		pm.addIntentFilterForActivity(launcher, filter);
	}

	/** The installer put the package on the phone, and the system tells the app's receiver. */
	public static void install(String pkg) {
		addApp(pkg);
		// Robolectric registers manifest receivers without their data scheme: the intent names it
		app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
				.setClassName(app(), "cn.syrotor.tao.receiver.PackageReplace"));
		// Lets the receiver run before the loop below collects the services it started.
		Host.run(100);
		// the phone runs the services the app started
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			// Drains every queued service start, including any left from before this call. Each
			// service is created and given one start command (flags 0, startId 1), with its class
			// looked up by the name in the intent's component.
			try {
				Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				// A started service whose class cannot be loaded fails the test at once, instead
				// of being skipped.
				throw new IllegalStateException(e);
			}
		}
		// Time for what those services do next, such as server calls and notifications.
		Host.run(1500);
	}

	/** The app in front is the given package's. */
	public static void inFront(String pkg) {
		// A single running task whose top activity is pkg.Main, the launcher activity addApp
		// registers. Code that asks the activity manager for the front app then gets this package.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	/** A call to the server as the user's other phone would make it (p is the JSON form field). */
	public static String server(String path, String p) {
		// The JSON travels URL-encoded in the single query parameter p, the same form field the
		// app's own NetTask requests use.
		return Host.stub("POST", path + "?p=" + Uri.encode(p));
	}

	/** The user did a step of a task (duration in seconds). */
	public static void report(String phone, long appId, int stepCode, int duration) {
		// Built by concatenation, so the phone is inserted unescaped. For example,
		// report("18002100103", 1001, 2, 30) posts
		// {"phone":"18002100103","imeiNum":"8618002100103","appId":1001,"stepCode":2,"duration":30}.
		server("/client/product/v1/report", "{\"phone\":\"" + phone + "\",\"imeiNum\":\"86" + phone + "\",\"appId\":" + appId
				+ ",\"stepCode\":" + stepCode + ",\"duration\":" + duration + "}");
	}

	/** Ticker texts of the notifications in the status bar. */
	public static List<String> notices() {
		List<String> texts = new ArrayList<String>();
		for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// String.valueOf turns a notification without ticker text into "null" rather than
			// failing, so counting an exact text with Collections.frequency still works.
			texts.add(String.valueOf(n.tickerText));
		}
		return texts;
	}
}
