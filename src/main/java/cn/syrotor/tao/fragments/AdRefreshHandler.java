/*
 * Runs on the fragment's handler only while an activity is attached: what 10000 schedules the
 * banner auto-scroll task after 4000 ms, and what 2 hides the pager's parent layout.
 */
package cn.syrotor.tao.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AdRefreshHandler extends Handler {
	final FreeVolumeFragment host;

	AdRefreshHandler(FreeVolumeFragment fragment) {
		host = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (host.activity != null) {
			switch (msg.what) {
			case 10000:
				host.handler.postDelayed(host.autoScrollTask, 4000);
				break;
			case 2:
				host.pageParent.setVisibility(View.GONE);
				break;
			}
		}
	}
}
