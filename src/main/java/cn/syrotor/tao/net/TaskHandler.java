package cn.syrotor.tao.net;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends Handler {
	final NetTask o;

	TaskHandler(final NetTask o) {
		super();
		this.o = o;
	}

	@Override
	public final void handleMessage(final Message message) {
		try {
			o.callback.onResult(o.parsed, message.obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.handleMessage(message);
	}
}
