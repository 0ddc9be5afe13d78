/*
 * Starts the system installer for an apk file and answers whether a package is installed. A
 * process-wide set caches known installs: isInstalled fills it lazily, and markInstalled and
 * markRemoved keep it current.
 */
package cn.syrotor.tao.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 安装apk，判断应用是否已安装。
 * 已安装的包名记在installedPackages里，安装/卸载广播到来时更新。
 */
public final class AppInstaller {
	static Set<String> installedPackages = new HashSet<String>();

	/** 调起系统安装界面 */
	public static void install(String path, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		// The context may not be an Activity, and starting an activity from a non-Activity context
		// needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isInstalled(Context context, String packageName) {
		// A cached hit skips the PackageManager lookup; a miss is never cached, so an absent app
		// is checked again on every call.
		if (installedPackages.contains(packageName)) {
			return true;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		// The hit is remembered, so the next query for this package is answered from the set.
		markInstalled(packageName);
		return true;
	}

	public static void markInstalled(String packageName) {
		installedPackages.add(packageName);
	}

	public static void markRemoved(String packageName) {
		installedPackages.remove(packageName);
	}
}
