/*
 * Thread started from InsideWebview. After sleeping 500 ms it looks at the top running task and,
 * when that task's top activity belongs to a package other than cn.taoliuliang.tll, starts
 * MainActivity using the InsideWebview as context.
 */
package cn.syrotor.tao.activities;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;

/**
 * 离开推送网页半秒后，如果最上层已不是本应用，则打开主界面。
 */
final class TaskCheckThread extends Thread {

	final InsideWebview activity;

	TaskCheckThread(final InsideWebview activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			sleep(500);
			ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			// Asking for at most one task gives the foreground task as entry 0.
			RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
			if (!runningTaskInfo.topActivity.getPackageName().equals("cn.taoliuliang.tll")) {
				activity.startActivity(new Intent(activity, MainActivity.class));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
