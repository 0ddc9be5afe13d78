/*
 * Click listener that starts MainActivity from the OrderVolumeFragment's activity. The fragment
 * attaches it to its test button, which it keeps hidden.
 */
package cn.syrotor.tao.fragments;

import android.content.Intent;
import android.view.View;

import cn.syrotor.tao.activities.MainActivity;

/**
 * Opens the main screen.
 */
final class OpenMainClickListener implements View.OnClickListener {
	final OrderVolumeFragment fragment;

	OpenMainClickListener(OrderVolumeFragment orderVolumeFragment) {
		this.fragment = orderVolumeFragment;
	}

	public final void onClick(View v) {
		this.fragment.startActivity(new Intent(this.fragment.getActivity(),
				MainActivity.class));
	}
}
