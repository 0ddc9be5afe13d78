/*
 * Background thread that downloads the push message's icon from its URL. If the shared push dialog
 * is still showing, it posts an IconUpdater to the icon view, so the view change happens on the UI
 * thread.
 */
package cn.syrotor.tao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.syrotor.tao.bean.PushMessageBean;

import java.io.IOException;
import java.net.URL;

/**
 * 显示系统通知的Dialog图标
 * 
 */
final class DialogIconLoader extends Thread {
	Bitmap bitmap;
	private final PushMessageBean mMessageBean;
	private final ImageView mIcon;
	final PushNotifier owner;

	DialogIconLoader(PushNotifier notifier, PushMessageBean messageBean, ImageView icon) {
		owner=notifier;
		this.mMessageBean = messageBean;
		this.mIcon = icon;
	}

	public final void run() {
		super.run();
		try {
			bitmap = BitmapFactory.decodeStream(new URL(this.mMessageBean
					.getMessageIcon()).openStream());
			// Skips the update when the dialog was closed during the download.
			if(PushNotifier.dialog.isShowing()){
				this.mIcon.post(new IconUpdater(this, this.mIcon));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
