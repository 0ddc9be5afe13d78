/*
 * Message loop of the splash screen. AutoLoginCallback sets targetActivity and then posts message
 * 1 here, while message 0 keeps itself going.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 0: 加载中的小圆点前进一格，0.5秒后再来；1: 打开targetActivity并结束启动页。
 */
final class LoadingHandler extends Handler {

	final Loading_Activity activity;

	LoadingHandler(final Loading_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			final int count = activity.pointsContainer.getChildCount();
			if (count > 0) {
				// Only one dot is enabled at a time; with 3 dots the index runs 0, 1, 2, 0. The
				// count check avoids a modulo by zero when there are no dots.
				activity.pointIndex = (activity.pointIndex + 1) % count;
				for (int i = 0; i < count; i++) {
					activity.pointsContainer.getChildAt(i).setEnabled(i == activity.pointIndex);
				}
			}
			// Stops rescheduling once the activity is finishing, so the loop ends with it.
			if (!activity.isFinishing()) {
				sendEmptyMessageDelayed(0, 500);
			}
			break;
		case 1:
			removeMessages(0);
			activity.startActivity(new Intent(activity, activity.targetActivity));
			activity.finish();
			break;
		}
	}

}
