/*
 * Click listener that passes the clicked view to LoginActivity.topBack.
 */
package cn.syrotor.tao.activities;

import android.view.View;

final class LoginBackListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginBackListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.topBack(v);

	}

}
