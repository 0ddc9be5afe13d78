/*
 * Runs on the UI thread after ForegroundWaiter sees the launched app leave the top. It passes the
 * app id, the package, the measured seconds and the constant 3 to FailureReporter.reportWithRetry.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.util.FailureReporter;

final class ForegroundReporter implements Runnable {
	final ForegroundWaiter task;
	private final long elapsedSeconds;

	ForegroundReporter(ForegroundWaiter task, long elapsedSeconds) {
		this.task = task;
		this.elapsedSeconds = elapsedSeconds;
	}

	@Override
	public final void run() {
		FailureReporter.reportWithRetry(task.activity,
			task.activity.appId, 3, task.activity.packageName, elapsedSeconds);
	}
}
