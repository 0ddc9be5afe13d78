/*
 * OK handler for an input dialog. It reads the EditText and lets the callback decide whether the
 * dialog closes, so rejected input keeps the dialog open.
 */
package cn.syrotor.tao.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框确定：把输入的文字交给回调，回调返回true才关闭对话框。
 */
final class EditConfirmListener implements View.OnClickListener {
	private final EditText edit;
	private final DialogCallback callback;
	private final AlertDialog dialog;

	EditConfirmListener(EditText edit, Context context, DialogCallback callback, AlertDialog dialog) {
		this.edit = edit;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String text = this.edit.getText().toString();
		// The callback is required here: unlike CommentListener, there is no null check.
		if (this.callback.onInput(text)) {
			this.dialog.dismiss();
		}
	}
}
