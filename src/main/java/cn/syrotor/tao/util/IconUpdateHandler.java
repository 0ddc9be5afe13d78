/*
 * Sets the Bitmap carried in msg.obj into the owner's notification icon view and reposts under the
 * same id, replacing the notification shown, on the constructing thread's Looper.
 */
package cn.syrotor.tao.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.taoliuliang.tll.R;

final class IconUpdateHandler extends Handler {
	final PushNotifier owner;
	
	IconUpdateHandler(PushNotifier owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.notification.contentView.setImageViewBitmap(R.id.icon, (Bitmap) msg.obj);
		owner.notificationManager.notify(owner.notifyId, owner.notification);
	}
	
}
