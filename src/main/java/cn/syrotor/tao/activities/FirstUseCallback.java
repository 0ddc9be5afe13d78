/*
 * Sets the first_use preference to false once the installed-app upload reports success.
 */
package cn.syrotor.tao.activities;

import android.content.SharedPreferences;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.net.TaskCallback;

final class FirstUseCallback implements TaskCallback {

	final InstalledAppsTask task;
	private final SharedPreferences sp;

	FirstUseCallback(final InstalledAppsTask task, final SharedPreferences sp) {
		this.task = task;
		this.sp = sp;
	}

	@Override
	public void onResult(final boolean success, final Object result) {
		// A failed call also counts when its result text ends in 200. On failure, result must be
		// non-null for toString to work.
		if (success || result.toString().endsWith("200")) {
			PrefUtils.setBoolean(sp, "first_use", false);
		}
	}
}
