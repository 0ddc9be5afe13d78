/*
 * Handles a tap on the push-message dialog. Model type 1 opens AppInfoUpdate with the app's fields
 * in a Bundle and then reports the action through the owning PushNotifier. Type 2 opens
 * InsideWebview with the message title and link. Any other type opens nothing, but every tap ends
 * by dismissing the static PushNotifier.dialog.
 */
package cn.syrotor.tao.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.syrotor.tao.activities.AppInfoUpdate;
import cn.syrotor.tao.activities.InsideWebview;
import cn.syrotor.tao.bean.PushMessageBean;
import cn.syrotor.tao.bean.RecsBean;

/** 推送对话框点击事件处理类 */
final class PushClickListener implements View.OnClickListener {
	private final PushMessageBean message;
	final PushNotifier owner;

	PushClickListener(PushNotifier notifier,PushMessageBean messageBean) {
		owner=notifier;
		this.message = messageBean;
	}

	public final void onClick(View view) {
		if (message.getModelType() == 1) {
			RecsBean bean = message.getSystemAppAdvertDto();
			Intent intent = new Intent(owner.context, AppInfoUpdate.class);
			Bundle bundle = new Bundle();
			// The icon URL goes in under both "iconurl" and "icon", so the target activity can
			// read either key.
			bundle.putString("iconurl", bean.getIcon());
			bundle.putString("appName", bean.getAppName());
			bundle.putString("packageName", bean.getPackageName());
			bundle.putLong("appId", bean.getAppId());
			bundle.putString("icon", bean.getIcon());
			bundle.putString("volume", bean.getVolume());
			bundle.putString("taskType", bean.getTaskType());
			intent.putExtras(bundle);
			owner.context.startActivity(intent);
			// Reported only after startActivity returns, and only for type 1 messages.
			owner.reportAction(bean.getAppId(), bean.getPackageName());
			
		} else if (message.getModelType() == 2) {
			Intent intent = new Intent(owner.context,
					InsideWebview.class);
			intent.putExtra("title", message.getMessageTitle());
			intent.putExtra("url", message.getLink());
			owner.context.startActivity(intent);
		}	
		// Reached for every model type, so a tap always closes the shared dialog, even when no
		// screen was opened.
		PushNotifier.dialog.dismiss();
		
	}
			
}
