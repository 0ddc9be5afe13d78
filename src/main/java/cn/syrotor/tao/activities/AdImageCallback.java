package cn.syrotor.tao.activities;

import android.widget.ImageView;

import cn.syrotor.tao.bean.RecsBean;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

import java.util.List;

final class AdImageCallback implements TaskCallback {

	final MainActivity activity;
	private final ImageView imageView;

	AdImageCallback(final MainActivity activity, final ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onResult(final boolean success, final Object result) {
		// A failure's result is a status text, so only a parsed, non-empty list of RecsBean is used.
		// Only the first ad's image is shown, scaled to the screen width, with sideaddef as the
		// placeholder.
		if (success && !((List<RecsBean>) result).isEmpty()) {
			final List<RecsBean> beans = (List<RecsBean>) result;
			final RecsBean ad = beans.get(0);
			final String imageUrl = ad.getAdvertImage();
			MainActivity.imageLoader.setLoadingImage(R.drawable.sideaddef);
			MainActivity.imageLoader.loadImage(imageUrl, imageView, DeviceInfo.getScreenWidth(activity));
		}
	}
}
