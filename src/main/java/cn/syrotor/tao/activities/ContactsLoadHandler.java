package cn.syrotor.tao.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

final class ContactsLoadHandler extends Handler {
	final ContactsSelector selector;

	ContactsLoadHandler(ContactsSelector selector) {
		this.selector = selector;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A what of -1 marks the end of loading, and the adapter's count at that moment decides
		// between the list and the empty panel.
		if (msg.what == -1) {
			if (this.selector.contactsAdapter.getCount() != 0) {
				this.selector.contactsListView
						.setAdapter(this.selector.contactsAdapter);
				this.selector.parentView.setVisibility(View.VISIBLE);
			} else {
				this.selector.findViewById(R.id.empty_parent).setVisibility(View.VISIBLE);
				// The back button on the empty panel finishes the selector, because there is
				// nothing to pick.
				this.selector.findViewById(R.id.emback).setOnClickListener(
						new FinishClickListener(this));
				this.selector.parentView.setVisibility(View.GONE);
			}
			this.selector.loadingDialog.dismiss();
		} else {
			TextView msgView = (TextView) this.selector.loadingDialog
					.findViewById(R.id.msg);
			// Any other what is treated as a running count, so 12 shows that contact 12 is being
			// read.
			msgView.setText("正在读取第" + msg.what + "个联系人");
		}
	}
}
