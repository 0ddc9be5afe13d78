/*
 * On click, shows the loading dialog first and then reloads the DianLeList ad list.
 */
package cn.syrotor.tao.activities;

import android.view.View;

final class DianLeRefreshListener implements View.OnClickListener {
	final DianLeList list;

	DianLeRefreshListener(DianLeList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.loadingDialog.show();
		list.loadAdList();
	}
}
