/*
 * Starts the CalcVolume service with the stored network type whenever connectivity changes in a
 * way it counts, and on any other action it receives. For a connectivity broadcast, the service
 * runs in two cases. In the first, the active network's type differs from the type in the
 * broadcast extra, and the new active type is then stored. In the second there is no active
 * network, and the stored type is kept. The service always gets the type stored before this event,
 * 0 if none was stored.
 */
package cn.syrotor.tao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.CalcVolume;

public class NetWorkReceiver extends BroadcastReceiver {
	@SuppressWarnings("static-access")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Bundle bundle = intent.getExtras();
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
			NetworkInfo netInfo = (NetworkInfo) bundle
					.get(ConnectivityManager.EXTRA_NETWORK_INFO);
			// 网络切换
			if (activeNetInfo != null && activeNetInfo.getType() != netInfo.getType()) {
				SharedPreferences sp = context.getSharedPreferences("cn.syrotor.tao.data",
						context.MODE_PRIVATE);
				// Read before the new type is written below, so CalcVolume receives the previous
				// network's type.
				int networkStatus = PrefUtils.getInt(sp , "networkStatus", 0);
				Intent cc = new Intent(context, CalcVolume.class);
				Bundle b = new Bundle();
				b.putInt("networkStatus", networkStatus);
				cc.putExtras(b);
				context.startService(cc);
				
				//网络切换时将切换的状态更新
				PrefUtils.setInt(sp,"networkStatus", activeNetInfo.getType());
			} else if(activeNetInfo==null){
				SharedPreferences sp = context.getSharedPreferences("cn.syrotor.tao.data",
						context.MODE_PRIVATE);
				int networkStatus = PrefUtils.getInt(sp, "networkStatus", 0);
				Intent cc = new Intent(context, CalcVolume.class);
				Bundle b = new Bundle();
				b.putInt("networkStatus", networkStatus);
				cc.putExtras(b);
				context.startService(cc);
			}
		} else {
			// Any action other than CONNECTIVITY_ACTION always starts the service with the stored
			// type.
			SharedPreferences sp = context.getSharedPreferences("cn.syrotor.tao.data",
					context.MODE_PRIVATE);
			int networkStatus = PrefUtils.getInt(sp, "networkStatus", 0);
			Intent cc = new Intent(context, CalcVolume.class);
			Bundle b = new Bundle();
			b.putInt("networkStatus", networkStatus);
			cc.putExtras(b);
			context.startService(cc);
		}
	}
}
