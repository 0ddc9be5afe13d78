/*
 * Holds the views of one product order row, looked up once when ProductOrderAdapter inflates it.
 */
package cn.syrotor.tao.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ProductOrderViewHolder {	
	TextView countView;
	TextView dateView; //生效方式中的按钮
	TextView nameView;
	TextView sumView; //数量
	TextView priceView; //价格
	CheckBox checkBox; //选择框
	ImageView iconView; //图片
	Button minusButton; //减
	Button plusButton; //加
	Button deleteButton; //删除
	LinearLayout controlLayout; //选择框下方的加减布局
}
