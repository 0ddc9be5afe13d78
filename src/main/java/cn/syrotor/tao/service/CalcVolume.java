package cn.syrotor.tao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.syrotor.tao.db.FlowStats;

/**
 * 统计一次各应用的流量：在后台线程里按传入的网络类型（networkStatus）记入流量表，完成后停止。
 */
public class CalcVolume extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		final int networkStatus = intent == null ? 0 : intent.getIntExtra("networkStatus", 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FlowStats.updateVolume(CalcVolume.this, networkStatus);
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

}
