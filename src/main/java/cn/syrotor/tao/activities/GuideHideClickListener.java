/*
 * Hides a guide overlay on click and stores guid_show1 as false in the preferences object the
 * caller supplies, so the choice outlasts the current screen.
 */
package cn.syrotor.tao.activities;

import android.content.SharedPreferences;
import android.view.View;

import cn.syrotor.tao.db.PrefUtils;

final class GuideHideClickListener implements View.OnClickListener {

	final MainActivity activity;
	private final View view;
	private final SharedPreferences sp;

	GuideHideClickListener(final MainActivity activity, final View view, final SharedPreferences sp) {
		this.activity = activity;
		this.view = view;
		this.sp = sp;
	}

	@Override
	public final void onClick(final View v) {
		view.setVisibility(View.GONE);
		// The view change lasts only for this screen; the stored flag is what persists.
		PrefUtils.setBoolean(sp, "guid_show1", false);
	}
}
