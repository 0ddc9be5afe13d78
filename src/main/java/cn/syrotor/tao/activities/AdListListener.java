/*
 * Handles the two outcomes of an ad-list request for a DianLeList screen. Failure shows either a
 * mission notice or the failure view. Success hides the failure view, prints the first entry's
 * pairs, installs an AdListAdapter, and dismisses the loading dialog last.
 */
package cn.syrotor.tao.activities;

import android.view.View;

import cn.syrotor.tao.adapter.AdListAdapter;
import cn.syrotor.tao.bean.AdBean;

import com.beyonding.GetAdListListener;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

final class AdListListener implements GetAdListListener {
	final DianLeList list;

	AdListListener(DianLeList list) {
		this.list = list;
	}

	@Override
	public final void getAdListFailed(String msg) {
		list.loadingDialog.dismiss();
		// A message that contains this marker is treated as a completion notice, so the failure
		// view stays hidden.
		if (msg != null && msg.contains("任务提示")) {
			list.showMissionComplete();
			list.failureView.setVisibility(View.GONE);
		} else {
			list.failureView.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public final void getAdListSucceeded(List adinfs) {
		if (adinfs.size() != 0) {
			Map<String, String> extras=(Map<String, String>) adinfs.get(0);
			for(String s:extras.keySet()){
				System.out.println(s+"-"+extras.get(s));
			}
		}
		list.failureView.setVisibility(View.GONE);
		if (adinfs.size() != 0) {
			// An empty result leaves the existing adapter in place and only logs.
			list.dianleListView.setAdapter(new AdListAdapter(DianLeList
					.toAdBeans(adinfs), list,
					new HashSet<AdBean>()));
		} else {
			System.out.println("adlist is empty please check");
		}
		list.loadingDialog.dismiss();
	}
}
