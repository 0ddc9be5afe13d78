package cn.syrotor.tao.fragments;

import android.content.SharedPreferences;

import cn.syrotor.tao.adapter.AdListAdapter;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.net.TaskCallback;

final class PageLoadCallback implements TaskCallback {
	final FreeVolumeFragment host;
	private final AdListAdapter adapter;
	private final SharedPreferences prefs;
	private final int position;
	private final IApplication app;

	PageLoadCallback(FreeVolumeFragment fragment, AdListAdapter adapter, SharedPreferences preferences, int i, IApplication application) {
		host = fragment;
		this.adapter = adapter;
		this.prefs = preferences;
		this.position = i;
		this.app = application;
	}

	@Override
	public final void onResult(boolean success, Object payload) {
		// The result is applied on the UI thread. setLoading(false) runs at once on the calling
		// thread, possibly before that task runs.
		host.activity.runOnUiThread(new PageLoadTask(this, success, prefs, adapter, position, payload, app));
		adapter.setLoading(false);
	}
}
