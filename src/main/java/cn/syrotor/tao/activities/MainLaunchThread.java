/*
 * Waits half a second, then reads the package of the top task's activity. If that package is not
 * "cn.taoliuliang.tll" and the update screen was not opened from an ad, it starts MainActivity.
 */
package cn.syrotor.tao.activities;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;

final class MainLaunchThread extends Thread {
	final AppInfoUpdate update;

	MainLaunchThread(AppInfoUpdate update) {
		this.update = update;
	}

	@Override
	public final void run() {
		try {
			sleep(500);
			ActivityManager activityManager = (ActivityManager) update
					.getSystemService(Context.ACTIVITY_SERVICE);
			RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1)
					.get(0);
			String packageName = runningTaskInfo.topActivity.getPackageName();
			if (!packageName.equals("cn.taoliuliang.tll") && !update.fromAd) {
				update.startActivity(new Intent(update, MainActivity.class));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
