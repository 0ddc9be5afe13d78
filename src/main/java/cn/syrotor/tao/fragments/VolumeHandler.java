/*
 * Steps the pie and percentage down from alpha 1.0 in 0.01 steps, and each message 0 schedules the
 * next after owner.stepDelay. When alpha reaches owner.progress, it draws the exact progress and
 * resets alpha to 1.0. Any other message sets alpha to 0, so the next pending step jumps straight
 * to the end.
 */
package cn.syrotor.tao.fragments;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.ProgressBitmaps;

final class VolumeHandler extends Handler {
	VolumeHandler(VolumeFragment fragment) {
		owner = fragment;
		alpha = 1.0F;
	}

	final VolumeFragment owner;

	float alpha;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		float totalNum = PrefUtils.getFloat(owner.prefs, "valueAll");
		IApplication app = (IApplication)owner.activity.getApplicationContext();
		// For either message, a non-Fujian user with no plan total gets the not-set display and
		// the countdown stops.
		if ((!app.isFujianUser()) && totalNum == 0) {
			owner.showNotSet();
			return;
		}
		if (msg.what == 0) {
			owner.volumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 39.0F);
			alpha = alpha - 0.01f;
			// Example: progress 0.42 gives about 57 drawn steps, from 0.99 down to 0.43, before
			// the final exact draw.
			if (!(alpha <= owner.progress)) {
				if (alpha < 0) {
					alpha = 0;
				}
				Bitmap vol = ProgressBitmaps.createProgressPie(
						owner.activity, alpha);
				owner.volumeImage.setImageBitmap(vol);
				owner.volumeText.setText(((int) (alpha * 100)) + "");
				owner.applyColorLevel((int) (alpha * 100));
				if (alpha < 0) {
					alpha = 1.0F;
				} else {
					Message nextMsg = new Message();
					nextMsg.what = 0;
					sendMessageDelayed(nextMsg, owner.stepDelay);
				}
			} else {
				if (alpha < 0) {
					alpha = 0;
				}
					Bitmap vol = ProgressBitmaps.createProgressPie(
							owner.activity, owner.progress);
					owner.volumeImage.setImageBitmap(vol);
					owner.volumeText
							.setText(((int) (owner.progress * 100)) + "");
				owner.applyColorLevel((int) (owner.progress * 100));
					alpha = 1.0F;

			}
		} else {
			alpha = 0.0F;
		}
	}
}
