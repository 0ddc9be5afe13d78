/*
 * Service started with a package name in its intent: it reports that one app to the server through
 * UserActionApi.collectApp, and CollectAppCallback receives this service and startId along with
 * the reply.
 */
package cn.syrotor.tao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 新安装了一个不是通过任务下载的应用时由PackageReplace启动：像首次使用时那样把它报给服务器。
 */
public class PackageAdded extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 包名以逗号结尾,同首次使用时上报的格式"a.b,c.d,"
		UserActionApi.collectApp(this, new CollectAppCallback(this, startId),
				intent.getStringExtra("packageName") + ",");
		// Not sticky: if the process is killed, the service is not restarted with a null intent.
		return START_NOT_STICKY;
	}

}
