/*
 * Click handler that closes the shared static PushNotifier dialog, whichever view was clicked.
 */
package cn.syrotor.tao.util;

import android.view.View;

/** 推送对话框关闭事件处理类 */
final class PushDismissClickListener implements View.OnClickListener {
	final PushNotifier owner;

	PushDismissClickListener(PushNotifier notifier) {
		owner=notifier;
	}

	public final void onClick(View view) {
		PushNotifier.dialog.dismiss();
	}
}
