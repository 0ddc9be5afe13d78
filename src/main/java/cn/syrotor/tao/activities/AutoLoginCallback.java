/*
 * Handles the automatic-login reply on the splash screen (Loading_Activity). On success it stores
 * the returned UserBean on the application and drops it again for user type 1. On failure it may
 * show a network toast. Either way it then moves on to MainActivity, keeping to the splash's
 * minimum display time through the activity's LoadingHandler.
 */
package cn.syrotor.tao.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.UserBean;
import cn.syrotor.tao.net.TaskCallback;

final class AutoLoginCallback implements TaskCallback {

	final Loading_Activity activity;

	AutoLoginCallback(final Loading_Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final boolean success, final Object result) {
		if (success) {
			final IApplication app = (IApplication) activity.getApplicationContext();
			app.setUser((UserBean) result);
			activity.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
			// a frozen account is not kept logged in
			if (app.getAccount().getUserType() == 1) {
				app.setUser(null);
			}
		} else {
			// Failures whose text ends in "404" pass without a toast; any other failure shows the
			// network message.
			if (!result.toString().endsWith("404")) {
				Toast.makeText(activity, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		}
		// The splash stays up at least 2000 ms. If that has already passed, go straight to
		// MainActivity; otherwise post message 1 for the rest, e.g. 600 ms elapsed gives a 1400 ms
		// delay.
		final long elapsed = System.currentTimeMillis() - activity.startTime;
		if (elapsed > 2000) {
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
			// Drops pending message 0, the loop that steps the loading dots, since the activity is
			// finishing.
			activity.handler.removeMessages(0);
		} else {
			activity.handler.sendEmptyMessageDelayed(1, 2000 - (System.currentTimeMillis() - activity.startTime));
			// LoadingHandler reads targetActivity only when message 1 is handled after the delay,
			// so MainActivity is what it opens.
			activity.targetActivity = MainActivity.class;
		}
	}
}
