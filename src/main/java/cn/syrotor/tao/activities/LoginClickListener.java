/*
 * Opens LoginActivity from MainActivity when the bound view is clicked, using a plain intent with
 * no extras or flags.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {

	final MainActivity activity;

	LoginClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		final Intent intent = new Intent(activity, LoginActivity.class);

		activity.startActivity(intent);
	}

}
