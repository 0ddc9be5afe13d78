/*
 * Drives the register and password-reset screens reached from the login screen, using a phone
 * number made new on each run so an earlier run's account cannot collide with it. Both tests
 * follow one path. open carries the typed phone to the linked screen, and requestCode taps the
 * code button and reads back the code the stub issued. The confirm button is then pressed with bad
 * input first, so each rejection is seen before the accepted attempt. A successful registration
 * must leave the app logged in, which a fresh start straight to the main screen checks.
 */
package cn.syrotor.tao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.syrotor.tao.Host;
import cn.taoliuliang.tll.R;

/** Register and password reset from the login screen, with the codes the stub "sent" by SMS. */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {

	/** A China Telecom number nobody has used yet. */
	private static String freshPhone(String prefix) {
		// Appends the microsecond count modulo one million, zero-padded to six digits. For
		// example, nanoTime 123456789012 gives 123456789 % 1000000 = 456789, so prefix "18003"
		// yields "18003456789".
		return prefix + String.format("%06d", System.nanoTime() / 1000 % 1000000);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Opens the screen behind the login screen's link, with the phone typed there. */
	private static Activity open(Activity login, int link, String phone) {
		type(login, R.id.login_phone, phone);
		login.findViewById(link).performClick();
		Activity screen = Host.follow(1000);
		// This assertion proves the login screen hands its typed phone to the opened screen.
		assertEquals(phone, ((EditText) screen.findViewById(R.id.login_account_et)).getText().toString());
		return screen;
	}

	/** Taps 获取验证码, checks the countdown, and returns the code the stub sent. */
	private static String requestCode(Activity screen, String phone, String type) {
		Button verify = (Button) screen.findViewById(R.id.login_verify_btn);
		verify.performClick();
		Host.run(1000);
		assertFalse(verify.isEnabled());
		// While disabled, the button must read as a seconds countdown, such as "29秒后重新获取".
		assertTrue(verify.getText().toString().matches("\\d+秒后重新获取"));
		assertTrue(ShadowToast.showedToast("30秒后未收到验证码，请重试"));
		// The type argument, "regist" or "reset", selects which of this phone's codes the stub
		// returns.
		return Host.stub("GET", "/stub/sms?phone=" + phone + "&type=" + type);
	}

	@Test
	public void registerWithTheSentCodeLogsIn() {
		String phone = freshPhone("18003");
		Activity login = Host.startLoggedOut();
		Activity regist = open(login, R.id.login_regist, phone);
		regist.findViewById(R.id.tiaokuan).performClick();
		// The terms link only queues the Argrument start, so getNextStartedActivity takes that
		// intent and Host.open shows it for the text check.
		Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Argrument.class.getName(), agreement.getComponent().getClassName());
		assertTrue(Host.texts(Host.open(agreement)).contains("淘流量用户注册协议"));
		String code = requestCode(regist, phone, "regist");
		// the countdown goes on when the screen is opened again
		Activity reopened = Host.open(new Intent(login, RegistActivity.class));
		assertFalse(reopened.findViewById(R.id.login_verify_btn).isEnabled());

		type(regist, R.id.login_password_et, "abc123");
		type(regist, R.id.login_psw_reset_et, code);
		regist.findViewById(R.id.login_confirm_btn).performClick();
		// An unticked agreement box is refused before any code check, which is why the box is
		// ticked before the wrong-code attempt.
		assertEquals("请同意淘流量相关条款", ShadowToast.getTextOfLatestToast());
		((CheckBox) regist.findViewById(R.id.agree)).setChecked(true);
		type(regist, R.id.login_psw_reset_et, code + "9");
		regist.findViewById(R.id.login_confirm_btn).performClick();
		Host.run(1500);
		// The wrong code has an extra digit appended; it is refused and the screen stays open for
		// another try.
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		assertFalse(regist.isFinishing());
		type(regist, R.id.login_psw_reset_et, code);
		regist.findViewById(R.id.login_confirm_btn).performClick();
		Host.run(2000);
		assertTrue(ShadowToast.showedToast("注册成功"));
		assertTrue(regist.isFinishing());
		// Success finishes both the register screen and the login screen behind it.
		assertTrue(login.isFinishing());
		// logged in: the next start goes to the main screen with the new phone
		Activity main = LoginTest.startToMain();
		((MainActivity) main).drawerLayout.openDrawer(Gravity.LEFT, false);
		assertTrue(Host.texts(main).contains(phone));
	}

	@Test
	public void resetThenLogInWithTheNewPassword() {
		String phone = freshPhone("18103");
		// The account exists with password "old123" beforehand, so the reset has something to
		// change.
		Host.stub("POST", "/stub/user?phone=" + phone + "&password=old123");
		Activity login = Host.startLoggedOut();
		Activity reset = open(login, R.id.login_reset, phone);
		String code = requestCode(reset, phone, "reset");
		type(reset, R.id.login_psw_reset_et, code);
		type(reset, R.id.login_password_et, "new");
		reset.findViewById(R.id.login_confirm_btn).performClick();
		// "new" has three characters, below the six-to-twelve range, so it is refused and the
		// screen stays open.
		assertEquals("密码长度必须是6-12位", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.login_password_et, "new456");
		reset.findViewById(R.id.login_confirm_btn).performClick();
		Host.run(1500);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reset.isFinishing());
		LoginTest.logIn(login, phone, "new456");
		// Reaching MainActivity with "new456" proves the reset was stored.
		assertTrue(Host.follow(5000) instanceof MainActivity);
	}
}
