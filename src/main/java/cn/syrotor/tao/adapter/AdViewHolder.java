/*
 * Holds the views of one ad row so that AdListAdapter looks each one up only once per inflated
 * row.
 */
package cn.syrotor.tao.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AdViewHolder {
	TextView nameView;
	TextView descView;
	Button getButton;  //赚取流量 、领取赚取流量
	ImageView iconView;
	TextView statusView; //安装状态
	LinearLayout stepsLayout;
	ImageView finishedView;
	TextView statusDescView; //审核状态
}
