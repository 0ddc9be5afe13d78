/*
 * Broadcast receiver bound to MainActivity; the intent's action decides between switching to tab 1
 * and closing the activity. The action is compared directly, so every received intent must carry
 * one.
 */
package cn.syrotor.tao.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainVolumeReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainVolumeReceiver(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context arg0, final Intent arg1) {
		// The "cn.syrotor.tao.getvolume" action calls switchTab(1); any other received action
		// closes MainActivity.
		if (arg1.getAction().equals("cn.syrotor.tao.getvolume")) {
			activity.switchTab(1);
		} else {
			activity.finish();
		}
	}
}
