package cn.syrotor.tao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PackageAdded extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
