/*
 * Click listener that closes the alert dialog it was built with.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	final MainActivity activity;
	private final AlertDialog dialog;

	/**
	 * The activity is stored beside the dialog, but a click touches only the dialog.
	 */
	DialogDismissListener(final MainActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
