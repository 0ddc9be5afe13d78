/*
 * Opens the DianLeList screen when the header ad block is clicked, passing the displayed title
 * text as the "title" extra and starting it through the fragment reached via the owning callback.
 */
package cn.syrotor.tao.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.syrotor.tao.activities.DianLeList;

final class AdSourceClickListener implements View.OnClickListener {
	final AdSourceCallback owner;
	private final TextView titleView;

	AdSourceClickListener(AdSourceCallback callback, TextView view) {
		owner = callback;
		titleView = view;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(owner.host.activity, DianLeList.class);
		intent.putExtra("title", titleView.getText().toString());
		owner.host.startActivity(intent);
	}
}
