/*
 * On its broadcast, shows the usage notification when staynotify is set, then schedules
 * AlarmReceiver to fire repeatedly with a wake-up alarm.
 */
package cn.syrotor.tao.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.UsageNotifier;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("package has restart");
		SharedPreferences sharedPreferences = context.getSharedPreferences("cn.syrotor.tao.data",
				Context.MODE_PRIVATE);
		boolean staynotify = PrefUtils.getBoolean(sharedPreferences, "staynotify", false);
		if (staynotify) {
			new UsageNotifier(context).showAlarm();
		}

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, AlarmReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so a
		// repeated broadcast replaces the alarm instead of adding a second one.
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// First run 1000 * 3 = 3000 ms from now, then every 1000 * 60 * 5 = 300000 ms, which is
		// five minutes.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 3, 1000 * 60 * 5,
				operation);
	}

}
