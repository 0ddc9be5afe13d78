/*
 * Each run flips introImage between VISIBLE and INVISIBLE, leaving it untouched when it is null or
 * GONE. It always reposts itself on the activity's handler 500 ms later, so only removing it from
 * the handler stops it.
 */
package cn.syrotor.tao.activities;

import android.view.View;

/**
 * 引导页的下滑提示：每0.5秒闪一下，直到onPause把它移除。
 */
final class IntroAnimationRunnable implements Runnable {

	final Loading_Activity activity;

	IntroAnimationRunnable(final Loading_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.introImage != null && activity.introImage.getVisibility() != View.GONE) {
			activity.introImage.setVisibility(activity.introImage.getVisibility() == View.VISIBLE
					? View.INVISIBLE : View.VISIBLE);
		}
		activity.handler.postDelayed(this, 500);
	}

}
