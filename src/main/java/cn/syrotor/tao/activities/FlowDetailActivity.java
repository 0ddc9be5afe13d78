/*
 * Screen that lists the user's package usage. onCreate shows a loading dialog and asks VolumeApi
 * for the package volume of the current account's username, and FlowDetailResultCallback receives
 * both the result and the dialog. The two static helpers build the HTML usage text and switch
 * between three progress bars, for use by code that fills packageContainer.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.PckBean;
import cn.syrotor.tao.service.VolumeApi;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.StringUtils;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.List;

public class FlowDetailActivity extends BaseActivity {

	LinearLayout packageContainer;

	private List<PckBean> packageList = new ArrayList<PckBean>();
	protected Context context;

	// 本月已用量的显示文字，语音套餐以分钟计，其余以M计
	static String buildUsageText(PckBean bean, String fontTag) {
		// The caller's fontTag must open a font element, which this text closes. For a numeric
		// value "12.5" in a group without "W" the result is "(本月已用<tag>12.50</font>M)".
		// Non-numeric values in that branch make Float.parseFloat throw.
		return !bean.getGroupName().contains("W")
				? "(本月已用" + fontTag
						+ StringUtils.formatNumber(Float.parseFloat(bean.getCurrValue()), "0.00") + "</font>M)"
				: "(本月已用" + fontTag + bean.getCurrValue() + "</font>分钟)";
	}

	// 只显示第一个进度条并设置进度，隐藏另外两个
	static void showOnlyProgressBar(ProgressBar shownBar, ProgressBar hiddenBar1,
			ProgressBar hiddenBar2, int progress) {
		// Hidden bars use INVISIBLE rather than GONE, so they keep their place in the layout.
		shownBar.setProgress(progress);
		shownBar.setVisibility(View.VISIBLE);
		hiddenBar1.setVisibility(View.INVISIBLE);
		hiddenBar2.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.traffic_detail);
		 // title
		 ((TextView) findViewById(R.id.title_name)).setText("套餐流量详情");
		 context = this;
		 packageContainer = (LinearLayout) findViewById(R.id.pck_parent);
		
		 IApplication myApp = (IApplication) getApplicationContext();
		 AlertDialog dialog = DialogUtils.showLoadingDialog(this);
		 //获得套餐信息
		 VolumeApi.requestPackageVolume(this, myApp.getAccount().getUsername(),
		 new FlowDetailResultCallback(this, dialog));
	}

	// 返回键响应
	@Override
	public void topBack(View view) {
		finish();
	}

}
