package cn.syrotor.tao.app;

import android.os.Looper;

/**
 * 崩溃处理时启动一个带 Looper 的线程
 */
final class CrashLooperThread extends Thread {
	final CrashHandler crashHandler;

	CrashLooperThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public final void run() {
		// Prepares and runs a Looper on this thread. loop() blocks until the looper is quit.
		Looper.prepare();
		Looper.loop();
	}
}
