/*
 * Click listener that closes AppInfo's screenshot dialog; it holds only the activity reference.
 */
package cn.syrotor.tao.activities;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final AppInfo activity;

	DismissClickListener(AppInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.screenshotDialog.dismiss();
	}
}
