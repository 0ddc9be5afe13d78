package cn.syrotor.tao.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.syrotor.tao.bean.AdBean;
import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.UserActionApi;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the user-installed packages, stores them and reports them to the server. While the
 * guid_show flag is still true, it first records a traffic baseline. Package names go into a JSON
 * list saved under installedapp and into a comma-joined string passed to UserActionApi.collectApp.
 * FirstUseCallback handles the reply.
 */
final class InstalledAppsTask implements Runnable {

	final MainActivity activity;

	InstalledAppsTask(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final SharedPreferences sp = activity.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
		// The default is true, so a fresh install with no stored value records the baseline.
		boolean show = PrefUtils.getBoolean(sp, "guid_show", true);
		if (show) {
			FlowStats.recordBaseline(activity);
		}
		final PackageManager packageManager = activity.getPackageManager();
		java.util.List<PackageInfo> packages = packageManager.getInstalledPackages(0);
		String s = "";
		final List<AdBean> list = new ArrayList<AdBean>();
		for (int i = 0, size = packages.size(); i < size; i++) {
			final PackageInfo info = packages.get(i);
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				/* 只返回非系统应用 */
				final String pkg = info.packageName;
				final AdBean ab = new AdBean();
				ab.setAppPackageName(pkg);
				list.add(ab);
				// Each name is followed by a comma, so two apps give "a.b,c.d,".
				s += pkg + ",";

			}
		}
		s.subSequence(0, s.lastIndexOf(","));

		PrefUtils.setString(sp, "installedapp", new Gson().toJson(list).toString());
		// prepare must come before loop; loop then blocks this thread, handling its messages until
		// the looper quits.
		Looper.prepare();
		UserActionApi.collectApp(activity, new FirstUseCallback(this, sp), s);
		Looper.loop();
	}
}
