package cn.syrotor.tao.activities;

import cn.syrotor.tao.util.FailureReporter;

/**
 * Reports on the UI thread how many seconds the app stayed on top, passing 3 along with the id and
 * package.
 */
final class ForegroundReporter implements Runnable {
	final ForegroundWaiter task;
	private final long endTime;

	ForegroundReporter(ForegroundWaiter task, long endTime) {
		this.task = task;
		this.endTime = endTime;
	}

	@Override
	public final void run() {
		FailureReporter.reportWithRetry(task.activity,
			task.activity.appId, 3, task.activity.packageName, endTime);
	}
}
