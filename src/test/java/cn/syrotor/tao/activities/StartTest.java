/*
 * Covers the app's start and the main screen's menu. Host's launch, startLoggedOut, startLoggedIn
 * and follow bring up real screens, while nextStarted only reads intents that were queued, for
 * screens the test need not run. The first test relies on the guide appearing only on a first
 * start and resets Loading_Activity.launchTokenA by hand. The others check that the login and the
 * closed first-run hints survive a restart through LoginTest.startToMain or Host.launch.
 */
package cn.syrotor.tao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.util.DeviceInfo;
import cn.taoliuliang.tll.R;

/** The start: guide, splash, the next start, log out, and the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static int litDot(ViewGroup points) {
		// Returns the index of the first enabled child, which is the lit dot, or -1 when none is
		// lit.
		for (int i = 0; i < points.getChildCount(); i++) {
			if (points.getChildAt(i).isEnabled()) {
				return i;
			}
		}
		return -1;
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheGuideThenTheLoadingScreenThenLogin() {
		// Clearing the token makes the assertNotNull below prove this launch set it.
		Loading_Activity.launchTokenA = null;
		long start = System.currentTimeMillis();
		Activity loading = Host.launch();
		ListView guide = (ListView) loading.findViewById(R.id.mylist);
		assertEquals(3, guide.getAdapter().getCount());
		View page = null;
		for (int i = 0; i < 3; i++) {
			page = guide.getAdapter().getView(i, null, guide);
			// only the last page has the start button
			assertEquals(i == 2, page.findViewById(R.id.start).getVisibility() == View.VISIBLE);
		}
		page.findViewById(R.id.start).performClick();
		ViewGroup points = (ViewGroup) loading.findViewById(R.id.points);
		Host.run(100);
		int lit = litDot(points);
		Host.run(500);
		// Read 500 ms apart, the lit dot must have moved, which shows the splash is animating.
		assertNotEquals(lit, litDot(points));
		Activity login = Host.follow(5000);
		assertTrue(login instanceof LoginActivity);
		// the /start reply gave the launch token; the splash stayed at least 2 s
		assertNotNull(Loading_Activity.launchTokenA);
		// The wall clock is measured from before launch, so the guide's time counts as well.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertTrue(loading.isFinishing());
		// the guide is for the first start only
		Activity again = Host.launch();
		// On the second launch the layout has no guide list but still has the dots.
		assertNull(again.findViewById(R.id.mylist));
		assertNotNull(again.findViewById(R.id.points));
	}

	@Test
	public void nextStartLogsInByItself() {
		// a login that is not remembered still keeps the automatic login
		Activity login = Host.startLoggedOut();
		((CheckBox) login.findViewById(R.id.login_remember)).setChecked(false);
		LoginTest.logIn(login, "18901000001", "123456");
		Activity main = Host.follow(5000);
		View hint = main.findViewById(R.id.guide_menu);
		View tabHint = main.findViewById(R.id.guide_tab);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals(View.VISIBLE, tabHint.getVisibility());
		tabHint.performClick();
		hint.performClick();
		// Each hint closes on its own click and does not come back.
		assertEquals(View.GONE, hint.getVisibility());

		main = LoginTest.startToMain();
		((MainActivity) main).drawerLayout.openDrawer(Gravity.LEFT, false);
		assertTrue(Host.texts(main).contains("18901000001"));
		// The automatic login must not show the network-failure toast.
		assertFalse(ShadowToast.showedToast("网络连接失败，请检查网络设置"));
		// the first-run hints stay away once closed
		assertEquals(View.GONE, main.findViewById(R.id.guide_menu).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.guide_tab).getVisibility());
	}

	@Test
	public void logOutReturnsToTheLoginScreen() {
		Activity login = Host.startLoggedOut();
		LoginTest.logIn(login, "18901000001", "123456");
		Activity main = Host.follow(5000);
		Host.run(1000);
		main.findViewById(R.id.menu_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定注销当前帐号吗？", LoginTest.text(confirm, R.id.warmming));
		confirm.findViewById(R.id.ok).performClick();
		login = Host.follow(1000);
		assertTrue(login instanceof LoginActivity);
		assertTrue(ShadowToast.showedToast("注销成功"));
		// After logging out, menu_login is visible on the main screen.
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_login).getVisibility());
		// the remembered login is filled in; the eye shows the password, an edit clears it
		EditText password = (EditText) login.findViewById(R.id.login_password);
		assertEquals("18901000001", ((EditText) login.findViewById(R.id.login_phone)).getText().toString());
		assertEquals("123456", password.getText().toString());
		// The eye changes only how the password is shown, not its text.
		login.findViewById(R.id.login_eye).performClick();
		assertEquals("123456", password.getText().toString());
		password.getText().append("7");
		// The first edit of a remembered password clears the field, so appending "7" to "123456"
		// leaves ""; only the next keystroke is kept.
		assertEquals("", password.getText().toString());
		password.getText().append("7");
		assertEquals("7", password.getText().toString());

		// as a guest the same menu entry offers to log in
		main.findViewById(R.id.menu_logout).performClick();
		// Logged out, the same menu_logout entry shows the login prompt instead of the logout
		// confirmation.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("您还没有登录，现在登录吗？", LoginTest.text(prompt, R.id.warmming));
		prompt.findViewById(R.id.ok).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// and the next start asks for the login
		Host.launch();
		// With no login kept, the next start ends at LoginActivity.
		assertTrue(Host.follow(5000) instanceof LoginActivity);
	}

	@Test
	public void mainMenuOpensItsScreensAndTheShareList() {
		Activity main = Host.startLoggedIn("18901000001", "123456");
		Host.run(1500);
		// the side advert, scaled to the screen width
		ImageView advert = (ImageView) main.findViewById(R.id.menu_ad);
		assertTrue(advert.getDrawable() instanceof BitmapDrawable);
		// The advert bitmap's width must equal the screen width.
		assertEquals(DeviceInfo.getScreenWidth(main), ((BitmapDrawable) advert.getDrawable()).getBitmap().getWidth());
		int[] entries = { R.id.menu_myvolume, R.id.menu_orders, R.id.menu_settings };
		Class<?>[] screens = { MyVolume.class, OrderHistory_Activity.class, SettingsActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			// Each menu entry only queues its start, and nextStarted takes them in click order.
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		main.findViewById(R.id.menu_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) share.findViewById(R.id.share_list);
		View hotline = rows.getAdapter().getView(1, null, rows);
		assertEquals("客服热线", ((TextView) hotline.findViewById(R.id.share_item_title)).getText().toString());
		assertEquals("拨打4000000000", ((TextView) hotline.findViewById(R.id.share_item_summary)).getText().toString());
		// Row 1 is the hotline; tapping it queues a dial intent for its tel: number and closes the
		// share dialog.
		rows.performItemClick(hotline, 1, 1);
		Intent dial = nextStarted();
		assertEquals("tel:4000000000", dial.getDataString());
		assertFalse(share.isShowing());
		// "get free volume" from other screens shows tab 1; the exit broadcast closes the screen
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.content);
		main.sendBroadcast(new Intent("cn.syrotor.tao.getvolume"));
		Host.run(100);
		// The "cn.syrotor.tao.getvolume" broadcast shows the content container's second child and
		// hides the first.
		assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());
		assertEquals(View.GONE, pages.getChildAt(0).getVisibility());
		main.sendBroadcast(new Intent("cn.syrotor.exit"));
		Host.run(100);
		// The "cn.syrotor.exit" broadcast finishes the main screen.
		assertTrue(main.isFinishing());
	}
}
