/*
 * Opens each small screen reached from Settings, plus the registration agreement reached after
 * logging out, and checks its title, text or loaded page. openFromSettings starts a fresh
 * logged-in main screen, opens Settings through SettingsTest.openSettings, taps one item and
 * returns the screen that opened. The WeChat test then adds a launcher activity to Robolectric's
 * package manager, which changes what the share button finds.
 */
package cn.syrotor.tao.activities;

import static cn.syrotor.tao.activities.SettingsTest.openSettings;
import static cn.syrotor.tao.activities.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import cn.syrotor.tao.Host;
import cn.taoliuliang.tll.R;

/** The small screens Settings opens: feedback, legal notice, about, WeChat; and the registration agreement. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	private static Activity openFromSettings(int item) {
		Activity settings = openSettings(Host.startLoggedIn("18901000001", "123456"));
		settings.findViewById(item).performClick();
		return Host.follow(2000);
	}

	@Test
	public void feedbackIsSentThankedAndClosed() {
		Activity feedback = openFromSettings(R.id.smb_feedback_item);
		EditText content = (EditText) feedback.findViewById(R.id.feedback_content);
		// Builds exactly 300 characters of 好 from 300 zero chars; the toast shows that 300 is
		// already refused, and no progress dialog is left showing.
		content.setText(new String(new char[300]).replace('\0', '好'));
		feedback.findViewById(R.id.send).performClick();
		assertEquals("反馈内容不能超过300字", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		AlertDialog progress = new AlertDialog.Builder(feedback).show();
		// Calls the callback directly with a failed result: it must close the given progress
		// dialog, toast a general failure in place of the network message and keep the screen
		// open.
		new FeedBackResultCallback((FeedBackActivity) feedback, progress).onResult(false, "网络连接失败，请检查网络设置-1");
		assertFalse(progress.isShowing());
		assertEquals("反馈提交失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		content.setText("流量统计很准");
		feedback.findViewById(R.id.send).performClick();
		// Lets the send finish; success closes the dialog, thanks the user and finishes the
		// screen.
		Host.run(2000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void legalNoticeAndAgreementLoadUnderTheirTitles() {
		Activity main = Host.startLoggedIn("18901000001", "123456");
		openSettings(main).findViewById(R.id.smb_share_item).performClick();
		Activity notice = Host.follow(2000);
		assertEquals("淘流量法律条款", text(notice, R.id.title_name));
		assertEquals("http://www.flowservice.example/v1/lawnotice",
				shadowOf((WebView) notice.findViewById(R.id.myWebView)).getLastLoadedUrl());

		// 注销后去注册，看注册协议
		((MainActivity) main).drawerLayout.openDrawer(Gravity.LEFT, false);
		main.findViewById(R.id.menu_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Activity login = Host.follow(2000);
		login.findViewById(R.id.login_regist).performClick();
		Activity regist = Host.follow(2000);
		regist.findViewById(R.id.tiaokuan).performClick();
		Activity agreement = Host.follow(2000);
		assertEquals("淘流量用户注册协议", text(agreement, R.id.title_name));
		assertEquals("http://www.flowshop.example/v1/agreement",
				shadowOf((WebView) agreement.findViewById(R.id.myWebView)).getLastLoadedUrl());
	}

	@Test
	public void aboutShowsTheAppNameAndVersion() {
		Activity about = openFromSettings(R.id.smb_about_item);
		assertEquals("淘流量 版本：1.0", text(about, R.id.about_version));
	}

	@Test
	public void weChatPageOpensWeChatWhenItIsThere() throws Exception {
		Activity page = openFromSettings(R.id.smb_subscribe_item);
		assertEquals("关注淘流量微信", text(page, R.id.title_name));
		View share = page.findViewById(R.id.weichat_confirm_btn);
		// The button is hidden, but performClick still runs its listener, which toasts while
		// WeChat is absent.
		assertEquals(View.GONE, share.getVisibility());
		share.performClick();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		// Registering the activity with a MAIN and LAUNCHER filter lets the package manager
		// resolve WeChat's launch intent, so the next click starts that component.
		packages.addActivityIfNotPresent(weChat);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(weChat, launcher);
		share.performClick();
		assertEquals(weChat, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
	}
}
