package cn.syrotor.tao.util;

import android.view.View;

/** 推送对话框关闭事件处理类 */
final class DismissClickListener2 implements View.OnClickListener {
	final PushNotifier owner;

	DismissClickListener2(PushNotifier notifier) {
		owner=notifier;
	}

	public final void onClick(View view) {
		PushNotifier.dialog.dismiss();
	}
}
