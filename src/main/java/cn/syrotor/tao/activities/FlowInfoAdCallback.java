/*
 * Updates the ad line and the warning label on the AppFlowInfo screen once an ad detail request
 * returns. On success it stores the AdDetailBean in the activity and compares its app version with
 * the activity's versionCode. A newer version switches the activity's action to ad info, shows the
 * ad line and hides the warning. Otherwise, and also on failure, the warning depends on this
 * month's mobile traffic being above 50 MB.
 */
package cn.syrotor.tao.activities;

import android.view.View;
import android.widget.TextView;

import cn.syrotor.tao.bean.AdDetailBean;
import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

final class FlowInfoAdCallback implements TaskCallback {

	private final AppFlowInfo flowInfo;

	FlowInfoAdCallback(AppFlowInfo appFlowInfo) {
		flowInfo = appFlowInfo;
	}

	@Override
	public final void onResult(boolean success, Object result) {
		if(success) {
			// The cast assumes a successful result is always an AdDetailBean.
			flowInfo.detailBean = (AdDetailBean) result;
			if(flowInfo.detailBean.getAppVersion() > flowInfo.versionCode) {
				// 有新版本
				flowInfo.action = AppFlowInfo.ACTION_TYPE_ADINFO;
				((TextView) flowInfo.findViewById(R.id.ads)).setText("担心3G流量不够用?");
				((TextView) flowInfo.findViewById(R.id.ads)).setVisibility(View.VISIBLE);
				flowInfo.warmingText.setVisibility(View.GONE);
			} else {
				((TextView) flowInfo.findViewById(R.id.ads)).setText("担心3G流量不够用?");
				long totalVolume = flowInfo.flowDetail.getMonthSendMobile() + flowInfo.flowDetail.getMonthReceiveMobile();
				// The limit is 1024 * 1024 * 50 = 52,428,800 bytes, which fits in an int. For
				// example, 30 MB sent plus 25 MB received is 55 MB, so the label reads "高流量应用".
				if(totalVolume > 1024 * 1024 * 50) {
					flowInfo.warmingText.setText("高流量应用");
					flowInfo.warmingText.setVisibility(View.VISIBLE);
				} else {
					flowInfo.warmingText.setVisibility(View.GONE);
				}
			}
		} else {
			long totalVolume = flowInfo.flowDetail.getMonthSendMobile() + flowInfo.flowDetail.getMonthReceiveMobile();
			((TextView) flowInfo.findViewById(R.id.ads)).setText("担心3G流量不够用?");
			// On failure the high-traffic branch only sets the text and leaves visibility as it
			// was. The low-traffic branch hides the label.
			if(totalVolume > 1024 * 1024 * 50) {
				flowInfo.warmingText.setText("高流量应用");
			} else {
				flowInfo.warmingText.setVisibility(View.GONE);
			}
		}
	}
}
