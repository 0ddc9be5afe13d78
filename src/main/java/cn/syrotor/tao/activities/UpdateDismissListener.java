/*
 * Click listener that closes AppInfoUpdate's screenshot dialog; it holds only that activity
 * reference.
 */
package cn.syrotor.tao.activities;

import android.view.View;

final class UpdateDismissListener implements View.OnClickListener {
	final AppInfoUpdate update;

	UpdateDismissListener(AppInfoUpdate update) {
		this.update = update;
	}

	@Override
	public final void onClick(View view) {
		update.screenshotDialog.dismiss();
	}
}
