/*
 * Routes taps on the fragment's summary line and its three buttons back to the owning
 * VolumeFragment. Button taps call fragment methods directly. A tap on the summary line picks its
 * target from the fragment's current displayMode, which showWarning and onResume set.
 */
package cn.syrotor.tao.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.syrotor.tao.activities.Exchange;
import cn.syrotor.tao.activities.MainActivity;
import cn.syrotor.tao.activities.VolumeRegulate;
import cn.syrotor.tao.app.IApplication;
import cn.taoliuliang.tll.R;

final class VolumeClickListener implements android.view.View.OnClickListener {
	final VolumeFragment owner;

	VolumeClickListener(VolumeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.volume_btn:
				owner.onVolumeBtnClick();
				break;

			case R.id.app_rang_btn:
				owner.openAppFlow();
				break;

			case R.id.rang_btn:
				owner.openDailyFlow();
				break;

			case R.id.m3g_summary:
				// Modes 0 and 1 both switch to tab 1. Mode 2 opens Exchange with the account's
				// earned volume under "avilibleVolume". Mode 3 switches to tab 2, mode 4 opens
				// VolumeRegulate, and any other value does nothing.
				switch (owner.displayMode) {
					case 0:
						((MainActivity) owner.getActivity()).switchTab(1);
						break;
					case 1:
						((MainActivity) owner.getActivity()).switchTab(1);
						break;
					case 2:
						IApplication app = ((IApplication) owner.activity.getApplicationContext());
						Intent intent = new Intent(owner.getActivity(), Exchange.class);
						Bundle bundle = new Bundle();
						bundle.putFloat("avilibleVolume", app.getAccount().getEarnVolume());
						intent.putExtras(bundle);
						owner.getActivity().startActivity(intent);
						break;
					case 3:
						((MainActivity) owner.getActivity()).switchTab(2);
						break;
					case 4:
						owner.getActivity().startActivity(new Intent(owner.getActivity(), VolumeRegulate.class));
						break;
				}
				break;
		}
	}
}
