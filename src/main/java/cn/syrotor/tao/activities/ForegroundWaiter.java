package cn.syrotor.tao.activities;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Looper;

import java.util.List;

/**
 * Polls every 100 ms until the launched package is no longer in the top activity, then reports the
 * elapsed time.
 */
final class ForegroundWaiter implements Runnable {
	final AppInfo activity;

	ForegroundWaiter(AppInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		// appLeft is true once the app has left the top; there is no time limit.
		boolean appLeft = false;
		long startTime = System.currentTimeMillis();
		// wait until the launched app is no longer the top activity
		while (true) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ActivityManager activityManager = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<RunningTaskInfo> appProcesses = activityManager
					.getRunningTasks(Integer.MAX_VALUE);

			if (appProcesses != null) {
				appLeft = !appProcesses.get(0).topActivity.toString()
						.contains(activity.packageName);
				if (appLeft) {
					break;
				}
			}
		}
		// Whole seconds, truncated: 2.9 s reports 2.
		final long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
		activity.runOnUiThread(new ForegroundReporter(this, elapsedSeconds));
		// Nothing is posted to this thread's looper: it quits, so Looper.loop returns and the
		// thread ends after the report is posted.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
