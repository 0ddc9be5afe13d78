/*
 * Posted by DownloadHandler every two seconds. It reads this package's percent from
 * ApkDownloader.progressPercents and sends it to the handler as the message code, which keeps the
 * poll loop going until the percent reaches 100.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.net.ApkDownloader;

final class DownloadProgressPoller implements Runnable {
	final AppInfo activity;

	DownloadProgressPoller(AppInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// If no percent is stored, unboxing the null value throws. The catch then re-enables the
		// button and stops polling.
		try {
			activity.handler.sendEmptyMessage(ApkDownloader.progressPercents.get(activity.packageName));
		} catch (Exception e) {
			e.printStackTrace();
			activity.installButton.setEnabled(true);
			activity.handler.removeCallbacks(activity.pollTask);
			return;
		}
		// The map is read a second time here; at exactly 100 the button is re-enabled and no
		// further poll is kept.
		if (ApkDownloader.progressPercents.get(activity.packageName) == 100) {
			activity.installButton.setEnabled(true);
			activity.handler.removeCallbacks(activity.pollTask);
		}
	}
}
