/*
 * Fills FlowDetailActivity's package list when the query returns. A failure shows a toast and adds
 * nothing. On success each PckBean becomes one inflated row appended to packageContainer, with the
 * usage text and the single visible bar delegated to FlowDetailActivity's static helpers.
 */
package cn.syrotor.tao.activities;

import java.util.List;

import android.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.syrotor.tao.bean.PckBean;
import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

/**
 * 套餐流量：每个套餐一行，名称、本月已用量和用量进度条（用得越多颜色越深）。
 */
final class FlowDetailResultCallback implements TaskCallback {

	final FlowDetailActivity activity;
	private final AlertDialog dialog;

	FlowDetailResultCallback(final FlowDetailActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onResult(final boolean success, final Object result) {
		dialog.dismiss();
		if (!success) {
			Toast.makeText(activity, "获取套餐信息失败", Toast.LENGTH_SHORT).show();
			return;
		}
		for (PckBean bean : (List<PckBean>) result) {
			View row = LayoutInflater.from(activity).inflate(R.layout.pck_item, null);
			((TextView) row.findViewById(R.id.pck_name)).setText(bean.getPreferName());
			((TextView) row.findViewById(R.id.pck_used)).setText(Html.fromHtml(
					FlowDetailActivity.buildUsageText(bean, "<font color='#ff6600'>")));
			ProgressBar low = (ProgressBar) row.findViewById(R.id.pck_bar_low);
			ProgressBar mid = (ProgressBar) row.findViewById(R.id.pck_bar_mid);
			ProgressBar high = (ProgressBar) row.findViewById(R.id.pck_bar_high);
			float limit = Float.parseFloat(bean.getLimitValue());
			// Percent used, truncated; e.g. 37.5 of 50 gives 75. A limit of 0 or below gives 0
			// rather than dividing by zero, and a non-numeric value makes parseFloat throw.
			int progress = limit > 0 ? (int) (Float.parseFloat(bean.getCurrValue()) * 100 / limit) : 0;
			// Below 50 the low bar is passed first, 50 to 79 the mid bar, 80 and up the high bar;
			// the other two follow it.
			if (progress < 50) {
				FlowDetailActivity.showOnlyProgressBar(low, mid, high, progress);
			} else if (progress < 80) {
				FlowDetailActivity.showOnlyProgressBar(mid, low, high, progress);
			} else {
				FlowDetailActivity.showOnlyProgressBar(high, low, mid, progress);
			}
			activity.packageContainer.addView(row);
		}
	}

}
