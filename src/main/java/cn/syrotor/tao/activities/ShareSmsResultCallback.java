/*
 * On a successful request the response text is put into the share content field; the wait dialog
 * is canceled whether or not the request succeeded.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;

import cn.syrotor.tao.net.TaskCallback;

final class ShareSmsResultCallback implements TaskCallback {
	final ShareSMS_Activity activity;
	ShareSmsResultCallback(ShareSMS_Activity ac,AlertDialog dialog){
		this.activity = ac;
		this.dialog = dialog;
	}
	private final AlertDialog dialog;
	public void onResult(boolean success, Object response) {
		if (success) {
			
			//请求成功，显示返回的内容
			activity.contentInput.setText(response.toString());
		}
		dialog.cancel();
	}
}
