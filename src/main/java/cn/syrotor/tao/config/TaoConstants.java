/*
 * Collects fixed app-wide values: a storage directory path and three arrays of display labels.
 */
package cn.syrotor.tao.config;

import android.os.Environment;

import java.io.File;

public final class TaoConstants {
	/**
	 * Built once, when the class loads, from the external storage root. It ends with a separator,
	 * so a file name can be appended directly.
	 */
	public static final String storageDir = Environment.getExternalStorageDirectory()
			+ File.separator + "syrotor" + File.separator + "tao"
			+ File.separator;
	public final static String[] provinceNames = { "山东", "江苏", "安徽", "浙江", "福建", "上海", "广东",
			"广西", "海南", "湖北", "湖南", "河南", "江西", "北京", "天津", "河北", "山西", "内蒙古", "宁夏", "新疆",
			"青海", "陕西", "甘肃", "四川", "云南", "贵州", "西藏", "重庆", "辽宁", "吉林", "黑龙江" };
	public final static String[] frequencyNames = { "每天", "3天", "每周", "每月" };
	/**
	 * The last entry is a text label rather than a percentage, so code that parses these as
	 * numbers must handle it separately.
	 */
	public final static String[] remindThresholds = { "100%", "90%", "70%", "50%",
			"30%", "10%", "不提醒" };
}
