/*
 * Click listener that closes the alert dialog it was given when built.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

	final MainActivity activity;
	private final AlertDialog dialog;

	/**
	 * A click acts only on the dialog; the activity is just held.
	 */
	DismissDialogListener(final MainActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}

}
