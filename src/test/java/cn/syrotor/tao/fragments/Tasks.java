package cn.syrotor.tao.fragments;

import static org.robolectric.Shadows.shadowOf;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.adapter.AdListAdapter;
import cn.syrotor.tao.bean.AdBean;
import cn.taoliuliang.tll.R;

/** The free-data screens as a user meets them: the task list (tab 1), task pages, the phone's side. */
public final class Tasks {

	private Tasks() {
	}

	/** A fresh user (the number decides the area: 1800210... is 上海) logged in, on the task list. */
	public static Activity freeTab(String phone) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a phone of its own: the server keeps the apps each phone reported
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86" + phone);
		Host.stub("POST", "/stub/user?phone=" + phone + "&password=123456");
		Activity main = Host.startLoggedIn(phone, "123456");
		main.findViewById(R.id.tab_free).performClick();
		Host.run(2500);
		return main;
	}

	public static ListView list(Activity main) {
		return (ListView) main.findViewById(R.id.app_list);
	}

	public static List<AdBean> items(Activity main) {
		return ((AdListAdapter) ((HeaderViewListAdapter) list(main).getAdapter()).getWrappedAdapter()).getItems();
	}

	public static List<String> names(Activity main) {
		List<String> names = new ArrayList<String>();
		for (AdBean item : items(main)) {
			names.add(item.getAppName());
		}
		return names;
	}

	public static AdBean item(Activity main, String name) {
		return items(main).get(names(main).indexOf(name));
	}

	/** Taps the task's row (the banner header is row 0) and opens the task page it starts. */
	public static Activity open(Activity main, String name) {
		list(main).performItemClick(null, names(main).indexOf(name) + 1, 0);
		Activity page = Host.follow(3000);
		Host.run(1500);
		return page;
	}

	/** A finger moving slowly on the view from one height to another. */
	public static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** The package is installed on the phone, with a launcher screen. */
	public static void addApp(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	/** The installer finished: the package is on the phone and the system tells the apps. */
	public static void install(String pkg) {
		addApp(pkg);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		Host.run(100);
		runServices();
		Host.run(1500);
	}

	/** The phone runs the services the app started. */
	@SuppressWarnings("unchecked")
	public static List<String> runServices() {
		List<String> started = new ArrayList<String>();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			started.add(intent.getComponent().getShortClassName());
			try {
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(type, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return started;
	}

	/** The app in front is the given package's. */
	public static void inFront(String pkg) {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(pkg, pkg + ".Main");
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		tasks.add(top);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	/** A call to the server as another phone of the user would make it (p is the JSON form field). */
	public static String server(String path, String p) {
		try {
			return Host.stub("POST", path + "?p=" + URLEncoder.encode(p, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Ticker texts of the notifications in the status bar. */
	public static List<String> notices() {
		List<String> texts = new ArrayList<String>();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			texts.add(String.valueOf(notification.tickerText));
		}
		return texts;
	}
}
