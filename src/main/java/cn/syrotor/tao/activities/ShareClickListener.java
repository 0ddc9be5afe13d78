/*
 * Asks the PackageManager for the launch intent of package com.tencent.mm. A null intent means
 * that package is missing or has no launcher entry, so a toast is shown instead of starting
 * anything.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 打开微信去关注；没有安装微信时提示。
 */
final class ShareClickListener implements View.OnClickListener {

	final WeiChatActivity activity;

	ShareClickListener(final WeiChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
		if (intent == null) {
			Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
		} else {
			activity.startActivity(intent);
		}
	}

}
