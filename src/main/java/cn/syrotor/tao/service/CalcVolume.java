/*
 * Started service that runs one count per start on a fresh worker thread. Exceptions from the
 * count are only logged, so the alarm checks and the stop still happen.
 */
package cn.syrotor.tao.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.syrotor.tao.db.FlowStats;

/**
 * 统计一次各应用的流量：在后台线程里按传入的网络类型（networkStatus）记入流量表，完成后停止。
 * 定时器启动的（alarm）统计完后再回到主线程做通知和提醒。
 */
public class CalcVolume extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// A null intent falls back to network type 0 with no alarm checks.
		final int networkStatus = intent == null ? 0 : intent.getIntExtra("networkStatus", 0);
		final boolean alarm = intent != null && intent.getBooleanExtra("alarm", false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FlowStats.updateVolume(CalcVolume.this, networkStatus);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (alarm) {
					new Handler(Looper.getMainLooper()).post(new AlarmChecks(getApplicationContext()));
				}
				// stopSelf(startId) stops the service only if no newer start has arrived, so a
				// count still running for a later start is not cut short.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

}
