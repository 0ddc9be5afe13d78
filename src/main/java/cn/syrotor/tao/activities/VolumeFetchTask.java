package cn.syrotor.tao.activities;

import android.content.Context;

import cn.syrotor.tao.util.DownloadNotification;
import cn.syrotor.tao.net.ApkDownloader;

final class VolumeFetchTask implements Runnable {
	private final Context context;
	private final String url;
	DownloadNotification progressDialog;
	int progress;
	VolumeFetchTask(Context context,String url){
		this.context = context;
		this.url = url;
		progressDialog=null;
		progress=0;
	}
	public void run() {
		progressDialog=new DownloadNotification(context,0,"淘流量");
		VolumeFetchCallback listener=new VolumeFetchCallback(this);
		ApkDownloader.download(url, listener, "taoliuliang","");
	} 
}
