/*
 * Dialog callback that opens LoginActivity with from set to false when confirmed; the typed text
 * is ignored, true is returned, and cancel does nothing.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;

import cn.syrotor.tao.util.DialogCallback;

final class ShareSmsLoginInput implements DialogCallback {
	final ShareSMS_Activity activity;
	ShareSmsLoginInput(ShareSMS_Activity ss){
		this.activity = ss;
	}
	public boolean onInput(String in) {
	  Intent intent = new Intent(activity, LoginActivity.class);
	  intent.putExtra("from", false);
	  activity.startActivity(intent);
		return true;
	}

	public void onCancel() {}
}
