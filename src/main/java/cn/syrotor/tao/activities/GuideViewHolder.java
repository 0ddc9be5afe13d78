/*
 * Holds one guide page's image and start button so GuideAdapter can rebind recycled views without
 * looking them up again.
 */
package cn.syrotor.tao.activities;

import android.widget.Button;
import android.widget.ImageView;

final class GuideViewHolder {

	final Loading_Activity activity;

	GuideViewHolder(final Loading_Activity activity) {
		this.activity = activity;
	}

	ImageView image;
	Button button;
}
