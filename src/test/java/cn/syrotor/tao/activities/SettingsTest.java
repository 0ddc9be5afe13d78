/*
 * Exercises the settings screen opened from the main screen's drawer, checking both what it shows
 * and what it writes to the data preferences read through VolumeFragmentTest.data. openSettings,
 * edit and text are package-visible helpers. edit always returns its dialog, so a caller learns
 * from isShowing whether confirming was accepted; that is how input validation is observed. notice
 * finds a posted notification by id and inflates its custom view to read the text. The usage
 * notification is posted under R.string.app_name and the limit alerts under
 * R.drawable.ic_launcher. useMobile(n) sets up n MB of mobile use before the screens start.
 */
package cn.syrotor.tao.activities;

import static cn.syrotor.tao.fragments.VolumeFragmentTest.comeBack;
import static cn.syrotor.tao.fragments.VolumeFragmentTest.data;
import static cn.syrotor.tao.fragments.VolumeFragmentTest.useMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.syrotor.tao.Host;
import cn.syrotor.tao.util.LoginPrefs;
import cn.taoliuliang.tll.R;

/** 设置 (drawer → 设置): plan figures, notification, alerts, push, exit, shake switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static Activity openSettings(Activity main) {
		((MainActivity) main).drawerLayout.openDrawer(Gravity.LEFT, false);
		main.findViewById(R.id.menu_settings).performClick();
		// The type check catches the drawer entry opening some other screen.
		Activity settings = Host.follow(2000);
		assertTrue(settings instanceof SettingsActivity);
		return settings;
	}

	/** Taps the item, types the text into its edit dialog and confirms; returns the dialog. */
	static AlertDialog edit(Activity screen, int item, String text) {
		screen.findViewById(item).performClick();
		// This assumes the click showed an AlertDialog at once; getLatestDialog returns the most
		// recently shown one.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit)).setText(text);
		dialog.findViewById(R.id.ok).performClick();
		return dialog;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The text of the app's notification with the given id, or null when none is shown. */
	public static String notice(int id) {
		Notification notification = shadowOf(notifications()).getNotification(id);
		if (notification == null) {
			return null;
		}
		Context app = RuntimeEnvironment.getApplication();
		// The notification carries its own RemoteViews. Its text exists only after they are
		// applied into a throwaway FrameLayout and the R.id.content TextView is read.
		return ((TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void planFiguresAreSavedAndTheDashboardReadsThem() {
		useMobile(100);
		Activity main = Host.startLoggedIn("18901000001", "123456");
		Activity settings = openSettings(main);
		assertEquals("100.00MB", text(settings, R.id.usedvolume));
		// A valid plan value closes the dialog, so a false isShowing means it was accepted.
		assertFalse(edit(settings, R.id.month_all, "800").isShowing());
		assertEquals("800.00MB", text(settings, R.id.allvolume));
		edit(settings, R.id.month_used, "300");
		assertEquals(300f, data().getFloat("valueleft", 0), 0);
		// Entering 300 as used stores "valueleft" 300 and "volumedis" -200. The second equals the
		// 100 MB measured minus the 300 MB entered.
		assertEquals(-200f, data().getFloat("volumedis", 0), 0);
		edit(settings, R.id.calc_date, "15");
		assertEquals("15日", text(settings, R.id.cadate));
		assertEquals(15, data().getInt("calcDate", 0));

		comeBack(main);
		// The dashboard shows 500.00 MB, the 800 MB plan less the 300 MB entered as used.
		assertEquals("500.00 MB", text(main, R.id.date_left));
	}

	@Test
	public void planFigureDialogsStayOpenOnEmptyOrOutOfRangeInput() {
		Activity main = Host.startLoggedIn("18901000001", "123456");
		Activity settings = openSettings(main);
		for (int item : new int[] { R.id.month_all, R.id.month_used }) {
			// These inputs are empty, not a number, and above 999999. Each one must keep the
			// dialog open and show the range toast.
			for (String bad : new String[] { "", ".", "1234567" }) {
				// Clearing toasts makes the assertion below see this attempt's toast, not one left
				// from the previous pass.
				ShadowToast.reset();
				AlertDialog dialog = edit(settings, item, bad);
				assertTrue(bad, dialog.isShowing());
				assertEquals("输入数值应在0~999999M之间", ShadowToast.getTextOfLatestToast());
				dialog.dismiss();
			}
		}
		// The billing day refuses empty, 0 and 32, so only 1 to 31 gets through; no toast text is
		// checked for it.
		for (String bad : new String[] { "", "0", "32" }) {
			AlertDialog dialog = edit(settings, R.id.calc_date, bad);
			assertTrue(bad, dialog.isShowing());
			dialog.dismiss();
		}
		// None of the refused inputs may have written any of the three keys.
		assertFalse(data().contains("valueAll") || data().contains("valueleft") || data().contains("calcDate"));
		// The upper edges pass: 999999.5 MB and day 31 both close their dialogs.
		assertFalse(edit(settings, R.id.month_all, "999999.5").isShowing());
		assertFalse(edit(settings, R.id.calc_date, "31").isShowing());
	}

	@Test
	public void usageNotificationFollowsItsSwitch() {
		data().edit().putFloat("valueAll", 500f).commit();
		useMobile(200);
		Activity settings = openSettings(Host.startLoggedIn("18901000001", "123456"));
		settings.findViewById(R.id.setting_broadcast).performClick();
		// This is the 200 MB used against the 500 MB plan written before start.
		assertEquals("已使用流量为200M/500M", notice(R.string.app_name));
		settings.findViewById(R.id.setting_broadcast).performClick();
		assertNull(notice(R.string.app_name));
		// Turning the switch off stores false. Because the default passed is true, an absent key
		// would fail this check.
		assertFalse(data().getBoolean("staynotify", true));
	}

	@Test
	public void alertsComeAtTheChosenLimits() {
		useMobile(60);
		Activity settings = openSettings(Host.startLoggedIn("18901000001", "123456"));
		edit(settings, R.id.month_all, "100");
		// The alert rows are tapped only after showmore has been clicked.
		settings.findViewById(R.id.showmore).performClick();

		settings.findViewById(R.id.srb_daily_over_item).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.dialog_setting_seekbar)).setProgress(49);
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("50M", text(settings, R.id.setting_daily_over_value));
		// With 60 MB already used, a 50 MB daily limit posts the alert at once.
		assertEquals("今日使用流量已超过50M", notice(R.drawable.ic_launcher));
		// reopened and confirmed as it is, the limit stays
		settings.findViewById(R.id.srb_daily_over_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals("50M", text(settings, R.id.setting_daily_over_value));

		// Clearing notifications means the next notice can only come from the percentage alert.
		notifications().cancelAll();
		settings.findViewById(R.id.srb_overload_item).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.choices);
		choices.performItemClick(null, 3, 3);
		assertEquals("50%", text(settings, R.id.setting_exceed_percent_value));
		// Position 3 shows 50%. The 60 MB used of the 100 MB plan is past it, so the alert posts
		// at once and reports the 60% actually used.
		assertEquals("使用流量超过可用流量的60%", notice(R.drawable.ic_launcher));

		settings.findViewById(R.id.srb_frequency_item).performClick();
		choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.choices);
		choices.performItemClick(null, 0, 0);
		assertEquals("每天", text(settings, R.id.setting_remind_frequency_value));
		// Position 0 is 每天 and is stored as 0; the default of 3 proves the key was written.
		assertEquals(0, data().getInt("alarmFre", 3));
	}

	@Test
	public void pushSwitchStopsAndResumesPush() {
		Activity settings = openSettings(Host.startLoggedIn("18901000001", "123456"));
		settings.findViewById(R.id.setting_push).performClick();
		// The JPush state is checked directly, while "push_setting" records the user's choice.
		assertTrue(JPushInterface.isPushStopped(settings));
		assertFalse(data().getBoolean("push_setting", true));
		settings.findViewById(R.id.setting_push).performClick();
		assertFalse(JPushInterface.isPushStopped(settings));
	}

	@Test
	public void exitClosesTheMainScreenAndTheNotification() {
		data().edit().putFloat("valueAll", 500f).putBoolean("staynotify", true).commit();
		Activity main = Host.startLoggedIn("18901000001", "123456");
		// The usage notification is already up at start because "staynotify" was preset to true.
		assertEquals("已使用流量为0M/500M", notice(R.string.app_name));
		Activity settings = openSettings(main);
		settings.findViewById(R.id.exit_tll_subscribe_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// The short run gives the exit time to reach both screens and the notification.
		Host.run(100);
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
		assertNull(notice(R.string.app_name));
	}

	@Test
	public void shakeSwitchesAreStored() {
		Activity settings = openSettings(Host.startLoggedIn("18901000001", "123456"));
		settings.findViewById(R.id.setting_rock_phone_voice).performClick();
		settings.findViewById(R.id.setting_rock_phone_vibrator).performClick();
		// Both switches start on, so false proves a stored value; these keys live in LoginPrefs
		// rather than data().
		assertFalse(LoginPrefs.getPrefs(settings).getBoolean("rock_phone_voice", true));
		assertFalse(LoginPrefs.getPrefs(settings).getBoolean("rock_phone_vibrator", true));
	}
}
