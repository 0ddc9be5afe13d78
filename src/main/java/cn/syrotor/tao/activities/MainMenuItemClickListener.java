/*
 * Handles taps in a menu dialog shown from MainActivity, acting on its first two positions.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	private final AlertDialog dialog;

	MainMenuItemClickListener(final MainActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {

		// arg2 is the tapped position: 0 opens the SMS share screen and 1 calls the hotline. Each
		// of these closes the dialog; any other position leaves it open.
		switch (arg2) {
		case 0:
			activity.startActivity(new Intent(activity, ShareSMS_Activity.class));
			dialog.dismiss();
			break;
		case 1:
			activity.callHotline();
			dialog.dismiss();
			break;
		}
	}
}
