/*
 * Background thread that downloads the push message's icon URL, decodes it, sets it into the
 * owner's notification layout and posts the notification under the owner's id. It starts from the
 * launcher drawable, so after an IOException the notification still appears with that icon. It
 * reads owner.notification at run time.
 */
package cn.syrotor.tao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.syrotor.tao.bean.PushMessageBean;
import cn.taoliuliang.tll.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/*
 * 下载Icon更新UI
 */
final class IconLoader extends Thread{
	final PushNotifier owner;
	private final PushMessageBean message;
	IconLoader(PushNotifier owner,PushMessageBean message)
	{
		this.owner=owner;
		this.message=message;
	}
	@Override
	public void run() {
		 Bitmap bmp = BitmapFactory.decodeResource(
		 owner.context.getResources(), R.drawable.ic_launcher);
		try {
			InputStream in = new URL(message.getMessageIcon()).openStream();
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		owner.notification.contentView.setImageViewBitmap(
				R.id.icon, bmp);
		owner.notificationManager.notify(owner.notifyId,
				owner.notification);
	}
	
}
