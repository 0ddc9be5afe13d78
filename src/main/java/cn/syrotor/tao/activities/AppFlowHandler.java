/*
 * Shows the app-flow list with either its daily or its monthly adapter, on the handler's thread,
 * and closes the loading dialog.
 */
package cn.syrotor.tao.activities;

import android.os.Handler;
import android.os.Message;

final class AppFlowHandler extends Handler {

	final AppFlowRang flow;

	AppFlowHandler(final AppFlowRang flow) {
		this.flow = flow;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// Code 0 selects the daily adapter and 1 the monthly one; any other code does nothing and
		// leaves the dialog open.
		switch (msg.what) {
		case 0:
			flow.appListView.setAdapter(flow.dailyAdapter);
			flow.loadingDialog.dismiss();
			break;
		case 1:
			flow.appListView.setAdapter(flow.monthlyAdapter);
			flow.loadingDialog.dismiss();
			break;

		}
	}

}
