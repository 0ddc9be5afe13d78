/*
 * Delivers a finished NetTask result on the handler's thread by calling the task's callback with
 * its parsed flag and the message object. Exceptions thrown by the callback are printed and
 * swallowed.
 */
package cn.syrotor.tao.net;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends Handler {
	final NetTask task;

	TaskHandler(final NetTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void handleMessage(final Message message) {
		try {
			task.callback.onResult(task.parsed, message.obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.handleMessage(message);
	}
}
