/*
 * Covers the login screen from a logged-out start: a successful login and the main screen it
 * opens, a wrong password, input checks made before any request, and a frozen account with its
 * dialog. logIn only fills the two fields and taps, so each test then waits with Host.follow or
 * Host.run for the answer. startToMain follows a fresh launch screen by screen until the main
 * screen, and is used to show that a frozen account does not stay logged in across starts.
 */
package cn.syrotor.tao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.app.IApplication;
import cn.taoliuliang.tll.R;

/** The login screen: log in, its checks, the server's refusals and the frozen account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Types the phone and password on the login screen and taps 登录. */
	static void logIn(Activity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	/** A start of the app that ends on the main screen, which is returned. */
	static Activity startToMain() {
		Activity top = Host.launch();
		// Each follow waits up to 5 s for the next started screen; a null means the chain stopped
		// before the main screen.
		while (!(top instanceof MainActivity)) {
			top = Host.follow(5000);
			assertNotNull("the main screen did not open", top);
		}
		return top;
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void loginReachesTheMainScreenWithItsTabsAndThePhoneInTheMenu() {
		Activity login = Host.startLoggedOut();
		logIn(login, "18901000001", "123456");
		Activity main = Host.follow(5000);
		assertTrue(main instanceof MainActivity);
		assertTrue(login.isFinishing());
		// showedToast searches every toast shown, not only the latest.
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(Host.texts(main).containsAll(Arrays.asList("我的流量", "免费流量", "购买流量")));
		// each tab shows its own page and hides the other two
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.content);
		int[] tabs = { R.id.tab_volume, R.id.tab_free, R.id.tab_order };
		assertEquals(3, pages.getChildCount());
		for (int tab = 2; tab >= 0; tab--) {
			main.findViewById(tabs[tab]).performClick();
			Host.run(100);
			for (int page = 0; page < 3; page++) {
				assertEquals(tab == page, pages.getChildAt(page).getVisibility() == View.VISIBLE);
			}
		}
		((MainActivity) main).drawerLayout.openDrawer(Gravity.LEFT, false);
		assertTrue(Host.texts(main).contains("18901000001"));
		// A logged-in user's drawer hides the login item.
		assertEquals(View.GONE, main.findViewById(R.id.menu_login).getVisibility());
	}

	@Test
	public void wrongPasswordShowsTheServersWordsAndStays() {
		Activity login = Host.startLoggedOut();
		logIn(login, "18901000001", "654321");
		// A null follow means no screen opened; the server's message is toasted and the progress
		// dialog is closed.
		assertNull(Host.follow(3000));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyOrMalformedPhoneShowsTheHint() {
		Activity login = Host.startLoggedOut();
		// An empty number, a ten-digit number and a first digit other than 1 each fail the phone
		// check.
		for (String phone : new String[] { "", "1890100000", "28901000001" }) {
			int shown = ShadowToast.shownToastCount();
			logIn(login, phone, "123456");
			// Exactly one toast appears per attempt.
			assertEquals(shown + 1, ShadowToast.shownToastCount());
			assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		}
		logIn(login, "18901000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// nothing went to the server
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(Host.follow(1000));
	}

	@Test
	public void frozenAccountGetsItsDialog() {
		IApplication app = (IApplication) RuntimeEnvironment.getApplication();
		Activity login = Host.startLoggedOut();
		logIn(login, "18901000002", "123456");
		Host.run(1500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("帐号被冻结了，如需帮助请联系客服", text(dialog, R.id.warmming));
		assertEquals("联系客服", text(dialog, R.id.ok));
		dialog.findViewById(R.id.ok).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The 联系客服 button dials the service number without logging in.
		assertEquals("tel:4000000000", dial.getDataString());
		assertFalse(app.isLoggedIn());
		// 继续使用: the main screen as a guest
		logIn(login, "18901000002", "123456");
		Host.run(1500);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("继续使用", text(dialog, R.id.cancel));
		dialog.findViewById(R.id.cancel).performClick();
		Activity main = Host.follow(1000);
		assertTrue(main instanceof MainActivity);
		assertTrue(login.isFinishing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_login).getVisibility());
		// the next start logs the frozen account in and drops it again
		Activity top = startToMain();
		assertFalse(app.isLoggedIn());
		assertEquals(View.VISIBLE, top.findViewById(R.id.menu_login).getVisibility());
	}
}
