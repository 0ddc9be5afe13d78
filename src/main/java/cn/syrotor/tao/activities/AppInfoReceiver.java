/*
 * Reloads AppInfo's detail whenever a broadcast it is registered for arrives; the intent's
 * contents are not read.
 */
package cn.syrotor.tao.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AppInfoReceiver extends BroadcastReceiver {
	final AppInfo activity;

	AppInfoReceiver(AppInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.loadDetail();
	}
}
