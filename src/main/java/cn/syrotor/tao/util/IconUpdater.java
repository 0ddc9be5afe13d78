package cn.syrotor.tao.util;

import android.widget.ImageView;

final class IconUpdater implements Runnable {
	private final ImageView mIcon;
	final IconLoader2 loader;

	IconUpdater(IconLoader2 iconLoader, ImageView icon) {
		loader=iconLoader;
		this.mIcon = icon;
	}

	public final void run() {
		this.mIcon.setImageBitmap(loader.bitmap);
	}
}
