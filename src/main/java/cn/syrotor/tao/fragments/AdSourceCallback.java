/*
 * Shows or hides the header's third-party ad block from the reply to the third-party ad request,
 * filling it with the image, title and summary of the first entry.
 */
package cn.syrotor.tao.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrotor.tao.activities.MainActivity;
import cn.syrotor.tao.bean.ThirdAdbean;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

import java.util.List;

final class AdSourceCallback implements TaskCallback {
	final FreeVolumeFragment host;

	AdSourceCallback(FreeVolumeFragment fragment) {
		host = fragment;
	}

	@Override
	public final void onResult(boolean success, Object payload) {
		// The block is shown only for a successful reply holding a non-empty List of ThirdAdbean,
		// and only its first element is displayed.
		if (success && payload != null && !((List<ThirdAdbean>) payload).isEmpty()) {
			host.headerView.findViewById(R.id.adsource_parent).setVisibility(View.VISIBLE);
			List<ThirdAdbean> adbeans = (List<ThirdAdbean>) payload;
			ImageView adImv = (ImageView) host.headerView.findViewById(R.id.adsource_imv);
			TextView title = (TextView) host.headerView.findViewById(R.id.adsource_title);
			// The image is requested at screen width, the same size the banner images use.
			MainActivity.imageLoader.loadImage(adbeans.get(0).getImage(), adImv, DeviceInfo.getScreenWidth(host.activity));
			title.setText(adbeans.get(0).getTitle());
			((TextView) host.headerView.findViewById(R.id.adsource_summary)).setText(adbeans.get(0).getContent());
			// The title view is passed to the listener, which reads its text only at click time to
			// title the opened list.
			host.headerView.findViewById(R.id.adsource_parent).setOnClickListener(new AdSourceClickListener(this, title));
		} else {
			// Hidden on failure, on null and on an empty list, so a block shown by an earlier
			// reply does not stay visible.
			host.headerView.findViewById(R.id.adsource_parent).setVisibility(View.GONE);
		}
	}
}
