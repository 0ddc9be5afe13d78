/*
 * Click handler for a message dialog's OK button. It dismisses first, then calls the optional
 * callback with an empty string, since the dialog has no input.
 */
package cn.syrotor.tao.util;

import android.app.AlertDialog;
import android.view.View;

/**
 * 说明对话框的确定：关闭对话框，有回调时再通知回调。
 */
final class CommentListener implements View.OnClickListener {
	private final DialogCallback callback;
	private final AlertDialog dialog;

	CommentListener(DialogCallback callback, AlertDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		if (this.callback != null) {
			this.callback.onInput("");
		}
	}
}
