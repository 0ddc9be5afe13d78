/*
 * Hides a guide overlay on click and records guid_show as false in the cn.syrotor.tao.data
 * preferences.
 */
package cn.syrotor.tao.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import cn.syrotor.tao.db.PrefUtils;

final class GuideHideListener implements View.OnClickListener {

	final MainActivity activity;
	private final View view;

	GuideHideListener(final MainActivity activity, final View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(final View v) {
		view.setVisibility(View.GONE);
		// InstalledAppsTask reads this same guid_show key and records a traffic baseline only
		// while the key is still true.
		final SharedPreferences sp = activity.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
		PrefUtils.setBoolean(sp, "guid_show", false);

	}

}
