/*
 * Loads images into ImageViews. loadImage records the wanted key in pending and shows a cache hit
 * at once. Otherwise it shows the placeholder and hands an ImageLoadTask to a two-thread pool; the
 * task fills the cache and checks pending before it shows the image.
 */
package cn.syrotor.tao.util;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

/**
 * 图片加载：先显示占位图，再在后台线程下载图片，按需缩放到指定宽度，缓存在内存中。
 */
public final class ImageLoader {

	final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(final String key, final Bitmap value) {
			// Entries are weighed in bytes, so the limit is 4 MB of pixels; a 480x800 ARGB_8888
			// bitmap counts 1,536,000, and only two fit.
			return value.getRowBytes() * value.getHeight();
		}
	};
	/**
	 * 每个ImageView最后要显示的图片，列表复用行时旧的结果不再显示
	 */
	final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private int loadingImage;

	public void setLoadingImage(final int resId) {
		loadingImage = resId;
	}

	public void loadImage(final String url, final ImageView imageView) {
		loadImage(url, imageView, 0);
	}

	/**
	 * @param width 大于0时按此宽度等比缩放
	 */
	public void loadImage(final String url, final ImageView imageView, final int width) {
		// Width is part of the key, so one URL at width 0 and at width 120 is cached twice, as
		// "u#0" and "u#120".
		final String key = url + "#" + width;
		final Bitmap bitmap = cache.get(key);
		// Recorded before the cache check, so an older task still running for this view sees a
		// different key and leaves the view alone.
		pending.put(imageView, key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		executor.execute(new ImageLoadTask(this, url, key, imageView, width));
	}

}
