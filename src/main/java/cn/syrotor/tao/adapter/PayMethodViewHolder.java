/*
 * Holds the views of one payment method row, including its radio button.
 */
package cn.syrotor.tao.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

final class PayMethodViewHolder {
	TextView nameView;
	TextView summaryView;
	ImageView iconView;
	RadioButton radioButton;
}
