/*
 * Handles a detail reload for AppInfoUpdate. On success it stores the bean and calls refreshSteps
 * with the application. On failure it warns the user, broadcasts a flush when the error text
 * contains "302", and, if the layout was never shown, finishes the activity and calls
 * startBackgroundTask.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.widget.Toast;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.AdDetailBean;
import cn.syrotor.tao.net.TaskCallback;

final class AdDetailUpdateCallback implements TaskCallback {
	final AppInfoUpdate update;
	private final IApplication application;

	AdDetailUpdateCallback(AppInfoUpdate update, IApplication application) {
		this.update = update;
		this.application = application;
	}

	@Override
	public final void onResult(boolean result, Object object) {
		update.loadingDialog.dismiss();
		if (result) {
			update.adDetail = (AdDetailBean) object;
			update.refreshSteps(application);
		} else {
			if (object != null
					&& object.toString().contains("302")) {
				Intent intent = new Intent();
				intent.setAction("cn.syrotor.tao.flush");
				update.sendBroadcast(intent);
				Toast.makeText(update, "下架应用，戳破屏幕也没用哦！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(update, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
			}
			// finish comes before startBackgroundTask here; both run only when nothing was ever
			// displayed.
			if (!update.parentLayout.isShown()) {
				update.finish();
				update.startBackgroundTask();
			}
		}
	}
}
