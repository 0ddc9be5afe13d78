/*
 * Reports install step 4 for a newly added package. It looks up the app id by package name, hands
 * it to FailureReporter.report and stops at once without waiting for the reply.
 */
package cn.syrotor.tao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.syrotor.tao.net.ApkDownloader;
import cn.syrotor.tao.util.FailureReporter;

/**
 * 通过任务下载的应用安装完成后由PackageReplace启动：上报安装步骤(4)。
 * 应用id按包名记在ApkDownloader中(下载中记在downloadingAppIds,下载完或从缓存安装时记在installingAppIds)。
 */
public class PackageAddService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String packageName = intent.getStringExtra("packageName");
		// The downloading map is checked first. If neither map has the package, appId is passed on
		// as null.
		Long appId = ApkDownloader.downloadingAppIds.get(packageName);
		if (appId == null) {
			appId = ApkDownloader.installingAppIds.get(packageName);
		}
		// 上报的结果(领取广播、通知、刷新列表)由FailureReporter的回调处理,服务不必等待
		FailureReporter.report(getApplicationContext(), appId, 4, packageName);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

}
