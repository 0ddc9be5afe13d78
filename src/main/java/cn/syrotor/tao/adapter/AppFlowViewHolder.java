/*
 * Holds the views of one app usage row, which AppFlowAdapter looks up once per inflated row.
 */
package cn.syrotor.tao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AppFlowViewHolder {
	ImageView iconView;
	ImageView rankView;
	TextView nameView;
	TextView volumeView;
}
