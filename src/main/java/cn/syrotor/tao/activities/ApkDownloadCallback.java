/*
 * Relays one ApkDownloadTask's download events into that task's notification. Ending in error or
 * finishing both clear the static MainActivity.downloading flag.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.net.DownloadListener;

/**
 * 下载回调，更新通知栏进度，结束时清除MainActivity的下载标志
 */
final class ApkDownloadCallback implements DownloadListener {
	final ApkDownloadTask task;

	ApkDownloadCallback(ApkDownloadTask task) {
		this.task = task;
	}

	public void onError() {
		task.notification.cancel();
		MainActivity.downloading=false;
	}

	public void onProgress(int percentage) {
		// Only a higher percentage redraws the notification; e.g. 30, 30, 25, 40 updates it at 30
		// and at 40 only.
		if (percentage > task.progress) {
			task.notification.updateProgress(percentage);
			task.progress=percentage;
		}
	}

	public void onFinish(String filename) {
		task.notification.finishWithMessage(filename);
		MainActivity.downloading=false;
	}
}
