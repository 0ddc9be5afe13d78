/*
 * Bitmap helpers: proportional resizing, and rendering a Drawable to PNG bytes.
 */
package cn.syrotor.tao.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具：按宽度缩放，Drawable转成PNG字节。
 */
public final class ImageUtils {

	/** 缩放到指定宽度，高度按原比例 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width) {
		// Integer arithmetic truncates the height, e.g. 300x200 at width 150 gives 200*150/300 =
		// 100.
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 把图标画到位图上，压缩成PNG字节（BitmapFactory.decodeByteArray可还原） */
	public static byte[] toByteArray(Drawable drawable) {
		// Drawables with no intrinsic size, such as plain colors, report -1, so 1 pixel is used
		// and createBitmap gets a positive size.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds are saved and restored around the draw, so a drawable shared with a view
		// keeps its bounds.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		drawable.setBounds(bounds);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, and the platform ignores the quality value for it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
