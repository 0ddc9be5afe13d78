/*
 * One download run by ImageLoader's pool. It fetches and decodes the URL, scales the image to
 * width when width is positive, stores it in the loader's cache under key, then shows it on the
 * main thread.
 */
package cn.syrotor.tao.util;

import java.io.InputStream;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 后台下载一张图片，放入缓存后回到界面线程显示。
 */
final class ImageLoadTask implements Runnable {

	final ImageLoader loader;
	private final String url;
	final String key;
	final ImageView imageView;
	private final int width;
	Bitmap bitmap;

	ImageLoadTask(final ImageLoader loader, final String url, final String key, final ImageView imageView, final int width) {
		this.loader = loader;
		this.url = url;
		this.key = key;
		this.imageView = imageView;
		this.width = width;
	}

	@Override
	public void run() {
		try {
			final InputStream in = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any download or decode failure leaves bitmap null, so nothing is cached and the
		// placeholder stays.
		if (bitmap == null) {
			return;
		}
		if (width > 0) {
			bitmap = ImageUtils.resizeBitmap(bitmap, width);
		}
		loader.cache.put(key, bitmap);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A recycled list row may have asked for another image meanwhile, so the bitmap is
				// shown only if pending still maps this view to this key.
				if (key.equals(loader.pending.get(imageView))) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}

}
