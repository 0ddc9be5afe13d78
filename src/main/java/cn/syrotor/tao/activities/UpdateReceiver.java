/*
 * Reloads the app info on the given AppInfoUpdate activity each time a broadcast it is registered
 * for arrives; the intent's contents are ignored.
 */
package cn.syrotor.tao.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateReceiver extends BroadcastReceiver {
	final AppInfoUpdate activity;

	UpdateReceiver(AppInfoUpdate activityUpdate) {
		activity = activityUpdate;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.loadAppInfo();
	}
}
