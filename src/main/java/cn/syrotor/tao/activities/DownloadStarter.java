/*
 * Starts the APK download for the app shown in AppInfo. It registers the package in
 * ApkDownloader's maps, claims a notification slot in preferences, and passes the app URL, package
 * name and version tag to ApkDownloader.download. A DownloadCallback reports progress and results
 * back and shares lastProgress with this object. adDetail and fileNameTag must already be set by a
 * detail load.
 */
package cn.syrotor.tao.activities;

import android.content.Context;
import android.content.SharedPreferences;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.DownloadNotification;
import cn.syrotor.tao.net.ApkDownloader;
import cn.syrotor.tao.net.DownloadListener;

final class DownloadStarter implements Runnable {
	final AppInfo activity;
	private final DownloadNotification notification;
	/**
	 * Highest percent forwarded so far; DownloadCallback reads and raises it.
	 */
	int lastProgress;

	DownloadStarter(AppInfo activity, DownloadNotification notification) {
		this.activity = activity;
		this.notification = notification;
		this.lastProgress = 0;
	}

	@Override
	public final void run() {
		// Both maps are keyed by package. downloadingAppIds decides when DownloadService may stop.
		ApkDownloader.downloadingAppIds.put(activity.packageName, activity.appId);
		ApkDownloader.queuedAppIds.put(activity.packageName, activity.appId);
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
			"cn.syrotor.tao.data", Context.MODE_PRIVATE);
		// Slot 01 is taken when it holds -1. Otherwise the app id is written to slot 02, replacing
		// whatever it held. DownloadCallback later frees the slot that matches this app.
		int currentId = PrefUtils.getInt(sharedPreferences, "notifycation01", -1);
		if (currentId == -1) {
			PrefUtils.setInt(sharedPreferences, "notifycation01",
				(int) activity.appId);
		} else {
			PrefUtils.setInt(sharedPreferences, "notifycation02",
				(int) activity.appId);
		}
		DownloadListener listener = new DownloadCallback(this, this.notification);
		// fileNameTag is the version name stored by AdDetailCallback.
		ApkDownloader.download(activity.adDetail.getAppUrl(), listener, activity.packageName,
			activity.fileNameTag);
	}
}
