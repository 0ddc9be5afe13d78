/*
 * Finishes the ContactsSelector, reached through the handler that created this listener, when the
 * empty-contacts back button is clicked.
 */
package cn.syrotor.tao.activities;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final ContactsLoadHandler handler;

	FinishClickListener(ContactsLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		this.handler.selector.finish();
	}
}
