/*
 * When a package is removed, strips the 8-character package: prefix from the data string, marks
 * the name removed with AppInstaller and broadcasts the same local refresh that PackageReplace
 * sends.
 */
package cn.syrotor.tao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.syrotor.tao.util.AppInstaller;

public class RemovePck extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getDataString().substring(8);
		AppInstaller.markRemoved(packageName);
		context.sendBroadcast(new Intent("cn.syrotor.tao.flush.local"));
	}

}
