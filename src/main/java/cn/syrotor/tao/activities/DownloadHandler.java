/*
 * Runs on AppInfo's looper and turns download messages into install-button state. msg.what carries
 * either a code (-1 for failure, -100 for finished) or a progress percent. For a percent it builds
 * the button image by drawing the empty icon and then the full icon clipped to the bottom share of
 * the height. It then schedules pollTask again after two seconds.
 */
package cn.syrotor.tao.activities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.syrotor.tao.net.ApkDownloader;
import cn.taoliuliang.tll.R;

final class DownloadHandler extends Handler {
	final AppInfo activity;

	DownloadHandler(AppInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// On failure the button is re-enabled with the download image, and the package's stored
		// percent is dropped.
		if (msg.what == -1) {
			Toast.makeText(activity, "下载失败，请重试", Toast.LENGTH_SHORT).show();
			activity.installDesc.setText("下载");
			activity.installButton.setEnabled(true);
			activity.installButton.setImageResource(R.drawable.download_src);
			ApkDownloader.progressPercents.remove(activity.packageName);
		} else if (msg.what == -100) {
			activity.installButton.setImageResource(R.drawable.open);
			activity.installButton.setEnabled(true);
			activity.installDesc.setText("打开");
			// Removing pending pollTask runs ends the two-second polling once the file is done.
			activity.handler.removeCallbacks(activity.pollTask);
			ApkDownloader.progressPercents.remove(activity.packageName);
		} else {
			// Any other what value is taken as a percent from 0 to 100.
			int percent = msg.what;
			Resources res = activity.getResources();
			// Both drawables are decoded on every progress message. The output takes the empty
			// icon's size, and the full icon is drawn at the origin.
			Bitmap emptyBitmap = BitmapFactory.decodeResource(res, R.drawable.download0);
			Bitmap fullBitmap = BitmapFactory.decodeResource(res,
					R.drawable.download100);
			Bitmap output = Bitmap.createBitmap(emptyBitmap.getWidth(),
					emptyBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			Paint prPaint = new Paint();
			prPaint.setAntiAlias(true);
			prPaint.setFilterBitmap(true);
			DrawFilter filter = new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.setDrawFilter(filter);
			canvas.drawBitmap(emptyBitmap, 0, 0, prPaint);
			// draw the filled image over the bottom part matching the progress
			int len = (int) ((emptyBitmap.getHeight() * ((1.0f) * percent / 100)));
			Rect filledRect = new Rect(0, emptyBitmap.getHeight() - len, emptyBitmap.getWidth(),
					emptyBitmap.getHeight());
			// save and restore keep the clip limited to the full-icon draw.
			canvas.save();
			canvas.clipRect(filledRect);
			canvas.drawBitmap(fullBitmap, 0, 0, prPaint);
			canvas.restore();
			activity.installButton.setImageBitmap(output);
			// The button stays disabled while the download runs, until a -1 or -100 message
			// re-enables it.
			activity.installButton.setEnabled(false);
			activity.installDesc.setText("下载中");
			if (activity.pollTask != null) {
				// Each percent message reposts pollTask, so polling goes on as long as percent
				// messages keep arriving.
				activity.handler.postDelayed(activity.pollTask, 2 * 1000);
			}
		}
	}

}
