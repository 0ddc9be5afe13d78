/*
 * Runnable for one resend on its own thread. It holds the stored report's fields, which
 * RetryCallback reads back, and keeps the thread alive in a Looper until the callback quits it.
 */
package cn.syrotor.tao.util;

import android.content.Context;
import android.os.Looper;

import cn.syrotor.tao.service.UserActionApi;

final class ReportTask implements Runnable {
	final FailureReporter reporter;
	int stepCode;

	long appId;

	Context context;

	String packageName;

	long duration;

	public ReportTask(FailureReporter reporter, int stepCode, long appId,
			Context context, String packageName, long duration) {
		this.reporter = reporter;
		this.stepCode = stepCode;
		this.appId = appId;
		this.context = context;
		this.packageName = packageName;
		this.duration = duration;
	}

	@Override
	public void run() {
		Looper.prepare();
		RetryCallback retryCallback = new RetryCallback(this);
		UserActionApi.reportBehavior(context, stepCode, appId, retryCallback, packageName,duration);
		// Blocks here until RetryCallback quits this thread's Looper.
		Looper.loop();
	}

}
