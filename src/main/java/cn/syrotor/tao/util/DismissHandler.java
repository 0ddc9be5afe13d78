/*
 * Main-thread handler that dismisses the dialog passed in msg.obj; any other object fails the
 * cast.
 */
package cn.syrotor.tao.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * 自动关闭对话框：msg.obj为要关闭的对话框。
 */
final class DismissHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		((AlertDialog) msg.obj).dismiss();
	}
}
