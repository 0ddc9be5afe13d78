/*
 * Holds the date, mobile and wifi text views of one daily row.
 */
package cn.syrotor.tao.adapter;

import android.widget.TextView;

final class DailyDetailViewHolder {
	TextView dateView;
	TextView mobileView;
	TextView wifiView;
}
