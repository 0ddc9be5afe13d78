/*
 * Handles a JPush custom message. It logs every extra in the bundle and parses the message text
 * with Gson into a PushMessageBean. When messageType is 1, the bean is shown at once as a
 * notification with a fresh id from IApplication; any other type is stored with savePushMessage.
 */
package cn.syrotor.tao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.PushMessageBean;
import cn.syrotor.tao.util.PushNotifier;

import com.google.gson.Gson;
import com.tencent.mm.sdk.platformtools.Log;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		StringBuilder showMsg = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id extra is an int, so it is read with getInt; every other key is
			// read as a string for the log.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				showMsg.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				showMsg.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		Log.d("taoliuliang", showMsg.toString());
		PushMessageBean pushMessageBean = new Gson().fromJson(message, PushMessageBean.class);
		IApplication iapplication = (IApplication) context.getApplicationContext();
		if (pushMessageBean.getMessageType() == 1) {
			PushNotifier pushNotifier = new PushNotifier(iapplication, iapplication.nextNotifyId());
			pushNotifier.showPush(pushMessageBean);
		} else {
			iapplication.savePushMessage(pushMessageBean);
		}

	}

}
