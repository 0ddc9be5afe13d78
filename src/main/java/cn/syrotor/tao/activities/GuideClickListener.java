/*
 * Start-button listener for the guide's last page; it calls the owning activity's showLoadingView
 * through the adapter.
 */
package cn.syrotor.tao.activities;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {

	final GuideAdapter adapter;

	GuideClickListener(final GuideAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		adapter.activity.showLoadingView();
	}

}
