/*
 * Dialog callback that opens LoginActivity when the dialog is confirmed and does nothing on
 * cancel; the false it returns goes back to the dialog helper.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;

import cn.syrotor.tao.util.DialogCallback;

final class MainLoginCallback implements DialogCallback {

	final MainActivity activity;

	MainLoginCallback(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onInput(final String input) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		return false;
	}

	@Override
	public final void onCancel() {

	}
}
