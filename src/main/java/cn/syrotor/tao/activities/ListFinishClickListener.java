/*
 * Closes the DianLeList screen when the view it is attached to is clicked.
 */
package cn.syrotor.tao.activities;

import android.view.View;

final class ListFinishClickListener implements View.OnClickListener {
	final DianLeList list;

	ListFinishClickListener(DianLeList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.finish();
	}
}
