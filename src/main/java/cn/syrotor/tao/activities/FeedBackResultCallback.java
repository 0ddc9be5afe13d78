/*
 * Handles the reply to a feedback submission. The dialog is dismissed on every outcome, and a
 * result counts as success when success is true or its text ends in "200"; only then does
 * FeedBackActivity close.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.widget.Toast;

import cn.syrotor.tao.net.TaskCallback;

/**
 * 反馈提交的结果：成功则致谢并关闭页面，失败则提示。
 */
final class FeedBackResultCallback implements TaskCallback {

	final FeedBackActivity activity;
	private final AlertDialog dialog;

	FeedBackResultCallback(final FeedBackActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onResult(final boolean success, final Object result) {
		dialog.dismiss();
		if (success || result.toString().endsWith("200")) {
			Toast.makeText(activity, "感谢您的反馈", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, "反馈提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

}
