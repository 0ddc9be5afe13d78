/*
 * One-second countdown for AppInfoUpdate. Each run lowers the shared cycleTime and schedules the
 * next run on backButton, so the countdown lives on that view's message queue.
 */
package cn.syrotor.tao.activities;

final class SecondStepCountdown implements Runnable {
	final AppInfoUpdate activity;

	SecondStepCountdown(AppInfoUpdate activityUpdate) {
		this.activity = activityUpdate;
	}

	@Override
	public final void run() {
		// Counts cycleTime down by one each second and reposts itself until it reaches zero.
		if (activity.cycleTime > 0L) {
			activity.cycleTime -= 1L;
			activity.backButton.postDelayed(this, 1000L);
		}
	}
}
