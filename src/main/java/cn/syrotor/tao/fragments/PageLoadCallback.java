/*
 * Receives a page reply and hands it to the UI thread as a PageLoadTask, together with the
 * adapter, page index, preferences and application captured when the request was made.
 */
package cn.syrotor.tao.fragments;

import android.content.SharedPreferences;

import cn.syrotor.tao.adapter.AdListAdapter;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.net.TaskCallback;

final class PageLoadCallback implements TaskCallback {
	final FreeVolumeFragment host;
	private final AdListAdapter adapter;
	private final SharedPreferences prefs;
	private final int pageIndex;
	private final IApplication app;

	PageLoadCallback(FreeVolumeFragment fragment, AdListAdapter adapter, SharedPreferences preferences, int pageIndex, IApplication application) {
		host = fragment;
		this.adapter = adapter;
		this.prefs = preferences;
		this.pageIndex = pageIndex;
		this.app = application;
	}

	@Override
	public final void onResult(boolean success, Object payload) {
		host.activity.runOnUiThread(new PageLoadTask(this, success, prefs, adapter, pageIndex, payload, app));
		// The loading flag is cleared right after posting, which can happen before the task has
		// run on the UI thread.
		adapter.setLoading(false);
	}
}
