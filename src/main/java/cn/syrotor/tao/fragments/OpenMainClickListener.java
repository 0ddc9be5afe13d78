package cn.syrotor.tao.fragments;

import android.content.Intent;
import android.view.View;

import cn.syrotor.tao.activities.MainActivity;

/**
 * Opens the MainActivity from the js package, not the one under activities.
 */
final class OpenMainClickListener implements View.OnClickListener {
	final OrderVolumeFragment fragment;

	OpenMainClickListener(OrderVolumeFragment dggOrdervolumeFragment) {
		this.fragment = dggOrdervolumeFragment;
	}

	public final void onClick(View v) {
		this.fragment.startActivity(new Intent(this.fragment.getActivity(),
				MainActivity.class));
	}
}
