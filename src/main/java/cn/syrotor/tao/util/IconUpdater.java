/*
 * Runnable that puts DialogIconLoader's bitmap on an ImageView, reading loader.bitmap when run,
 * not when constructed.
 */
package cn.syrotor.tao.util;

import android.widget.ImageView;

final class IconUpdater implements Runnable {
	private final ImageView mIcon;
	final DialogIconLoader loader;

	IconUpdater(DialogIconLoader iconLoader, ImageView icon) {
		loader=iconLoader;
		this.mIcon = icon;
	}

	public final void run() {
		this.mIcon.setImageBitmap(loader.bitmap);
	}
}
