/*
 * Turns each alarm broadcast into one CalcVolume run. It works out the current network type and
 * starts the service with that type and the alarm flag set.
 */
package cn.syrotor.tao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.CalcVolume;

/**
 * 开机后每五分钟一次：按当前网络统计流量，刷新常驻通知，检查每日和超额提醒。
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sp = context.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network, falls back to the stored networkStatus (0 if it was never
		// saved). Otherwise it uses the ConnectivityManager type constant, e.g. TYPE_MOBILE 0 or
		// TYPE_WIFI 1.
		int networkStatus = info == null ? PrefUtils.getInt(sp, "networkStatus", 0) : info.getType();
		Intent cc = new Intent(context, CalcVolume.class);
		cc.putExtra("networkStatus", networkStatus);
		// 统计完成后由CalcVolume刷新常驻通知、检查提醒
		cc.putExtra("alarm", true);
		context.startService(cc);
	}

}
