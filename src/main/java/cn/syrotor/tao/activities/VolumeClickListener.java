/*
 * Opens MyVolume from MainActivity when the bound view is clicked, using an explicit intent with
 * no extras.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.view.View;

final class VolumeClickListener implements View.OnClickListener {

	final MainActivity activity;

	VolumeClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(activity, MyVolume.class);
		activity.startActivity(intent);
	}

}
