/*
 * Closes all of MainActivity's open drawers on any message it gets, whatever the message code, on
 * the handler's thread.
 */
package cn.syrotor.tao.activities;

import android.os.Handler;
import android.os.Message;

final class MainDrawerHandler extends Handler {

	final MainActivity activity;

	MainDrawerHandler(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		activity.drawerLayout.closeDrawers();

	}
}
