/*
 * Answers AppInfo's login prompt. Cancelling goes ahead with the download and reports it for
 * appId. Any input opens LoginActivity with "from" set to false and returns true to accept it.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;

import cn.syrotor.tao.util.DialogCallback;

final class LoginRedirectListener implements DialogCallback {
	final AppInfo activity;

	LoginRedirectListener(AppInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		activity.startDownload();
		activity.reportDownload(activity.appId);
	}

	@Override
	public final boolean onInput(String input) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("from", false);
		activity.startActivity(intent);
		return true;
	}
}
