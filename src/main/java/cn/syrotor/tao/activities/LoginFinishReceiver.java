/*
 * Broadcast receiver that finishes the login screen on any intent it gets; which broadcasts arrive
 * depends on how it is registered.
 */
package cn.syrotor.tao.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginFinishReceiver extends BroadcastReceiver {

	final LoginActivity activity;

	LoginFinishReceiver(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context arg0, final Intent arg1) {
		activity.finish();
	}
}
