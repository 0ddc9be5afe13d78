/*
 * Fragment whose whole view is a centred TextView built in code with the fixed text 兑换确认. No
 * layout is inflated, and the inflater and container arguments go unused.
 */
package cn.syrotor.tao.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 流量兑换的第二页（VolumeExchange尚未完成，这里只是一页说明）。
 */
public final class ExchangeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setGravity(Gravity.CENTER);
		view.setText("兑换确认");
		return view;
	}

}
