/*
 * Robolectric test of background traffic sampling. UidCounters, registered as a shadow, supplies
 * per-uid traffic counters that the test sets. The app is launched to the main screen so it
 * records a baseline, and a boot broadcast schedules the repeating alarm. The alarm is then fired
 * on a mobile network and on wifi. runSampling runs the CalcVolume service each alarm started and
 * waits for it to stop.
 */
package cn.syrotor.tao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.db.UidCounters;
import cn.taoliuliang.tll.R;

/** Sampling: the five-minute alarm starts CalcVolume for the active network. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidCounters.class)
public class CalcVolumeTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void alarmSamplesTheActiveNetworkAndAlerts() throws Exception {
		// Registers app uid 10050 and sets its two counters to 1000 and 500, the values the
		// baseline records.
		UidCounters.install("cn.example.weather", "天气通", 10050, 10);
		UidCounters.set(10050, 1000, 500);
		// the main screen's first showing (guide still up) records the baseline
		SharedPreferences sp = app.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
		// Seeds saved login details and first-run flags before launch.
		sp.edit().putBoolean("shoutcreate", true).putString("autopwd", "123456").putString("username", "18901000001")
				.putBoolean("guid_show1", false).putBoolean("staynotify", true).commit();
		Activity top = Host.launch();
		// Follows started screens, up to 10 s each, until the main screen is in front.
		while (!top.getClass().getSimpleName().equals("MainActivity")) {
			top = Host.follow(10000);
		}
		// first_use turning false marks the baseline as recorded; this waits up to 200 × 50 ms,
		// ten seconds.
		for (int i = 0; i < 200 && sp.getBoolean("first_use", true); i++) {
			Host.run(50);
		}

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper lets the boot receiver finish scheduling the alarm.
		shadowOf(top.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// 5 × 60 × 1000 = 300000 ms between samples.
		assertEquals(5 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelled here so the check after sampling sees a notification posted again.
		notes.cancel(R.string.app_name);

		// The counters grow by 60 MB and by 1000 over the baseline. Today's mobile total is
		// expected to be their sum, 62915560 bytes.
		UidCounters.set(10050, 1000 + 60L * 1024 * 1024, 1500);
		sample(alarms, ConnectivityManager.TYPE_MOBILE);
		assertEquals(60L * 1024 * 1024 + 1000, FlowStats.getTodayMobileTotal(app));
		assertNotNull(shadowOf(notes).getNotification(R.string.app_name));
		// the day's 60 MB pass the default daily limit of 50: the alarm that sampled them alerts
		assertNotNull(shadowOf(notes).getNotification(R.drawable.ic_launcher));

		// on wifi the mobile total stays
		UidCounters.set(10050, 2000 + 60L * 1024 * 1024, 1600);
		// On wifi both counters grow again, by 1000 and 100, yet the mobile total must not change.
		sample(alarms, ConnectivityManager.TYPE_WIFI);
		assertEquals(60L * 1024 * 1024 + 1000, FlowStats.getTodayMobileTotal(app));
	}

	private void sample(ShadowAlarmManager alarms, int type) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
		// Fires the alarm already scheduled, then idles so its receiver starts the service that
		// runSampling runs.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(app.getMainLooper()).idle();
		runSampling(app);
	}

	/** Runs the CalcVolume that the app started last, as the host would, and what it hands back to the main thread. */
	public static void runSampling(Application app) throws InterruptedException {
		// Takes queued service starts until it finds CalcVolume, dropping any others; it expects
		// one to have been started.
		Intent started = shadowOf(app).getNextStartedService();
		while (!started.getComponent().getClassName().equals(CalcVolume.class.getName())) {
			started = shadowOf(app).getNextStartedService();
		}
		// get() returns the created service, so its shadow can be polled for stopSelf.
		CalcVolume service = Robolectric.buildService(CalcVolume.class, started).create().startCommand(0, 1).get();
		// Sampling finishes off the main thread, so this waits up to 200 × 20 ms, four seconds,
		// for the service to stop itself. It then idles the main looper to run what the service
		// posted back.
		for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(20);
		}
		shadowOf(app.getMainLooper()).idle();
	}
}
