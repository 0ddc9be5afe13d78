/*
 * Downloads the icon whose URL comes from the launching intent's "icon" extra. It sets the icon as
 * the download notification's large icon and redraws the notification at 0%. The stream read
 * blocks on the network, so this runnable must run off the main thread.
 */
package cn.syrotor.tao.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.URL;

import cn.syrotor.tao.util.DownloadNotification;

final class IconLoadTask implements Runnable {
	final AppInfo activity;
	private final DownloadNotification notification;

	IconLoadTask(AppInfo activity, DownloadNotification notification) {
		this.activity = activity;
		this.notification = notification;
	}

	@Override
	public final void run() {
		// The extra is read outside the try, so only failures from the URL parse onward are caught
		// and printed, leaving the notification without an icon.
		String downloadPath = activity.getIntent().getExtras().getString("icon");
		try {
			URL imgurl = new URL(downloadPath);
			Bitmap bmp = BitmapFactory.decodeStream(imgurl.openStream());
			this.notification.setLargeIcon(bmp);
			this.notification.updateProgress(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
