/*
 * On a package broadcast, marks the package installed, broadcasts a local refresh, and then starts
 * a service. PackageAddService is chosen when ApkDownloader is downloading or installing that
 * package, and PackageAdded otherwise.
 */
package cn.syrotor.tao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.syrotor.tao.service.PackageAddService;
import cn.syrotor.tao.service.PackageAdded;
import cn.syrotor.tao.util.AppInstaller;
import cn.syrotor.tao.net.ApkDownloader;

public class PackageReplace extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data string has the form package:name; dropping the first 8 characters, the length
		// of package:, leaves the name, so package:com.a.b gives com.a.b.
		String packageName = intent.getDataString().substring(8);
		AppInstaller.markInstalled(packageName);
		context.sendBroadcast(new Intent("cn.syrotor.tao.flush.local"));
		if (containsPackage(packageName)) {
			Intent service = new Intent(context, PackageAddService.class);
			service.putExtra("packageName", packageName);
			context.startService(service);
		} else {
			Intent service = new Intent(context, PackageAdded.class);
			service.putExtra("packageName", packageName);
			context.startService(service);
		}
	}

	/**
	 * Matches the name against each key's toString in both maps; an exception while walking one
	 * map is printed and counts as no match for that map.
	 */
	private static boolean containsPackage(String packageName) {
		try {
			for (Object key : ApkDownloader.downloadingAppIds.keySet()) {
				if (key.toString().equals(packageName))
					return true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			for (Object key : ApkDownloader.installingAppIds.keySet()) {
				if (key.toString().equals(packageName))
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
