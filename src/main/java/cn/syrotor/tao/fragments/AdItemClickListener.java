/*
 * Handles a tap on a recommended item by branching on its type. Type 2 opens the AppInfoUpdate
 * screen with the item's details in a Bundle and reports the click through the owning fragment.
 * Type 1 treats the app name as a URI and opens it with ACTION_VIEW. Any other type opens
 * DianLeList.
 */
package cn.syrotor.tao.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.syrotor.tao.activities.AppInfoUpdate;
import cn.syrotor.tao.activities.DianLeList;
import cn.syrotor.tao.bean.RecsBean;

final class AdItemClickListener implements View.OnClickListener {
	final FreeVolumeFragment owner;

	public AdItemClickListener(FreeVolumeFragment owner, RecsBean recommendation) {
		this.owner = owner;
		this.recommendation = recommendation;
	}

	RecsBean recommendation;

	public void onClick(View view) {
		if (recommendation.getType() == 2) {
			Intent intent = new Intent(owner.activity, AppInfoUpdate.class);
			// The icon URL is stored under both "iconurl" and "icon"; AppActionFragment later
			// reads appName, packageName, appId, volume and taskType from these extras on the host
			// activity's intent.
			Bundle bundle = new Bundle();
			bundle.putString("iconurl", recommendation.getIcon());
			bundle.putString("appName", recommendation.getAppName());
			bundle.putString("packageName", recommendation.getPackageName());
			bundle.putLong("appId", recommendation.getAppId());
			bundle.putString("icon", recommendation.getIcon());
			bundle.putString("volume", recommendation.getVolume());
			bundle.putString("taskType", recommendation.getTaskType());
			intent.putExtras(bundle);
			owner.activity.startActivity(intent);

			owner.reportAppClick(recommendation.getAppId(),
					recommendation.getPackageName());
		} else if (recommendation.getType() == 1) {
			// For type 1 the appName field holds a URI string; if no activity can handle it, the
			// ActivityNotFoundException is only printed and nothing else happens.
			Uri uri = Uri.parse(recommendation.getAppName());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			try {
				owner.startActivity(it);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			owner.startActivity(new Intent(owner.activity, DianLeList.class));
		}
	}

}
