/*
 * Receives the events of one APK download started by DownloadStarter and keeps the shared download
 * state in step. Both error and finish remove the package from ApkDownloader's static maps and
 * free this app's notification slot in the "cn.syrotor.tao.data" preferences. They then post a
 * code to AppInfo's handler (-1 for failure, -100 for done) and stop DownloadService once
 * downloadingAppIds is empty. Progress is forwarded only while it rises.
 */
package cn.syrotor.tao.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.DownloadService;
import cn.syrotor.tao.util.DownloadNotification;
import cn.syrotor.tao.net.ApkDownloader;
import cn.syrotor.tao.net.DownloadListener;

final class DownloadCallback implements DownloadListener {
	final DownloadStarter task;
	private final DownloadNotification notification;

	DownloadCallback(DownloadStarter task, DownloadNotification notification) {
		this.task = task;
		this.notification = notification;
	}

	@Override
	public final void onError() {
		this.notification.cancel();
		ApkDownloader.downloadingAppIds.remove(task.activity.packageName);
		ApkDownloader.queuedAppIds.remove(task.activity.packageName);
		SharedPreferences sharedPreferences = task.activity.getSharedPreferences(
			"cn.syrotor.tao.data", Context.MODE_PRIVATE);
		// Two preference slots hold the ids of up to two downloads. If slot 01 holds this app, it
		// is reset to -1; otherwise slot 02 is reset without checking what it holds.
		if (PrefUtils.getInt(sharedPreferences, "notifycation01", -1) == task.activity.appId) {
				PrefUtils.setInt(sharedPreferences, "notifycation01", -1);
		} else {
				PrefUtils.setInt(sharedPreferences, "notifycation02", -1);
		}
		// -1 makes DownloadHandler show the failure toast and restore the download button.
		task.activity.handler.sendEmptyMessage(-1);
		// The service stops only once no download is left in downloadingAppIds.
		if (ApkDownloader.downloadingAppIds.size() == 0) {
			task.activity
					.stopService(new Intent(task.activity, DownloadService.class));
		}
	}

	@Override
	public final void onProgress(int percent) {
		// Only a higher percent passes, so repeated or lower values cause no notification redraw
		// or message. lastProgress lives on the DownloadStarter and starts at 0 for each download.
		if (percent > task.lastProgress) {
			this.notification.updateProgress(percent);
			task.lastProgress = percent;
			task.activity.handler.sendEmptyMessage(percent);
		}
	}

	@Override
	public final void onFinish(String path) {
		ApkDownloader.queuedAppIds.remove(task.activity.packageName);
		// The app id moves from the active downloads to installingAppIds, where the install of the apk is
		// still known as this task's.
		ApkDownloader.installingAppIds.put(task.activity.packageName,
			ApkDownloader.downloadingAppIds.remove(task.activity.packageName));
		SharedPreferences sharedPreferences = task.activity.getSharedPreferences(
			"cn.syrotor.tao.data", Context.MODE_PRIVATE);
		// The same slot release as in onError, applied before the notification is finished.
		if (PrefUtils.getInt(sharedPreferences, "notifycation01", -1) == task.activity.appId) {
				PrefUtils.setInt(sharedPreferences, "notifycation01", -1);
		} else {
				PrefUtils.setInt(sharedPreferences, "notifycation02", -1);
		}

		this.notification.finishWithMessage(path);
		// -100 makes DownloadHandler switch the button to "open" and stop the progress polling.
		task.activity.handler.sendEmptyMessage(-100);
		ApkDownloader.queuedAppIds.remove(task.activity.packageName);
		// The remove into installingAppIds above has already taken this package out of
		// downloadingAppIds, so only other active downloads keep the service running.
		if (ApkDownloader.downloadingAppIds.size() == 0) {
			task.activity
					.stopService(new Intent(task.activity, DownloadService.class));
		}
	}
}
