/*
 * Runnable that downloads one APK from url. run builds the notification first, because
 * ApkDownloadCallback uses task.notification and task.progress through this object with no null
 * check, and only then starts ApkDownloader.download.
 */
package cn.syrotor.tao.activities;

import android.content.Context;

import cn.syrotor.tao.util.DownloadNotification;
import cn.syrotor.tao.net.ApkDownloader;

final class ApkDownloadTask implements Runnable {
	private final Context context;
	private final String url;
	DownloadNotification notification;
	int progress;
	ApkDownloadTask(Context context,String url){
		this.context = context;
		this.url = url;
		notification=null;
		progress=0;
	}
	public void run() {
		notification=new DownloadNotification(context,0,"淘流量");
		ApkDownloadCallback listener=new ApkDownloadCallback(this);
		ApkDownloader.download(url, listener, "taoliuliang","");
	} 
}
