/*
 * Checks the two traffic alerts the periodic alarm raises: one for the share of the plan used and
 * one for the day's use past a limit. Each check clears all notifications, delivers the alarm
 * broadcast to AlarmReceiver, runs the sampling, and reads the notice shown with the launcher
 * icon. The tests steer the outcome only through the settings in data() and the mobile use fed in
 * through useMobile.
 */
package cn.syrotor.tao.util;

import static cn.syrotor.tao.activities.SettingsTest.notice;
import static cn.syrotor.tao.fragments.VolumeFragmentTest.data;
import static cn.syrotor.tao.fragments.VolumeFragmentTest.useMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.syrotor.tao.receiver.AlarmReceiver;
import cn.syrotor.tao.service.CalcVolumeTest;
import cn.taoliuliang.tll.R;

/** The alerts' rules, as the five-minute alarm (receiver.AlarmReceiver, set at boot) checks them. */
@RunWith(RobolectricTestRunner.class)
public class TrafficAlarmTest {

	private static final long DAY = 24 * 60 * 60 * 1000L;

	/** The alarm's run (every five minutes); returns the alert it shows, or null. */
	private static String alertAfterCheck() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		new AlarmReceiver().onReceive(app, new Intent());
		CalcVolumeTest.runSampling(app);
		return notice(R.drawable.ic_launcher);
	}

	@Test
	public void overUseAlertKeepsToItsShareAndFrequency() throws Exception {
		// 750 of 1000 is 75%; erdu is set far above the use, so only the share alert can fire.
		data().edit().putFloat("valueAll", 1000f).putInt("erdu", 100000).commit();
		useMobile(750);
		// With overAlarm at 1 the 75% use must not alert, as the message for a 90% threshold says.
		data().edit().putInt("overAlarm", 1).commit();
		assertNull("90%", alertAfterCheck());
		data().edit().remove("overAlarm").commit();
		assertEquals("使用流量超过可用流量的75%", alertAfterCheck());
		// The alert just shown must hold back another on the same day.
		assertNull("same day", alertAfterCheck());

		// Two days since the last alert is too soon for alarmFre 1 but enough for alarmFre 0.
		data().edit().putLong("lastAlarmTime", System.currentTimeMillis() - 2 * DAY).putInt("alarmFre", 1).commit();
		assertNull("every 3 days", alertAfterCheck());
		data().edit().putInt("alarmFre", 0).commit();
		assertEquals("使用流量超过可用流量的75%", alertAfterCheck());

		// overAlarm 6 is the no-reminder choice: nothing shows even with no earlier alert.
		data().edit().remove("lastAlarmTime").putInt("overAlarm", 6).commit();
		assertNull("不提醒", alertAfterCheck());
	}

	@Test
	public void dailyAlertComesOnceADayPastTheLimit() throws Exception {
		data().edit().putInt("erdu", 50).commit();
		useMobile(40);
		assertNull(alertAfterCheck());
		// After the further 20 the use must pass the 50 limit, and one alert shows; the same-day
		// check then stays silent.
		useMobile(20);
		assertEquals("今日使用流量已超过50M", alertAfterCheck());
		assertNull("same day", alertAfterCheck());
	}
}
