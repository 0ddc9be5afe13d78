/*
 * Does no work and refuses binding by returning null from onBind.
 */
package cn.syrotor.tao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载进行期间运行的服务，使进程在后台下载时不被回收；没有下载时由下载回调停止。
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
