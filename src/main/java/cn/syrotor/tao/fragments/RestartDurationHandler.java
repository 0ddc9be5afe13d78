/*
 * Every message calls RestartDurationFragment.refreshState again, which gives the one-second retry
 * while the ad detail is null.
 */
package cn.syrotor.tao.fragments;

import android.os.Handler;
import android.os.Message;

final class RestartDurationHandler extends Handler {
	final RestartDurationFragment fragment;
	RestartDurationHandler(RestartDurationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.fragment.refreshState();
	}
}
