/*
 * Covers update checks from settings and the forced dialog shown at start for a retired version.
 * installedVersionCode rewrites the app's own PackageInfo in Robolectric's package manager, so the
 * app sees another installed version without reinstalling. Each test sets the code before the
 * check it drives: 2 matches the offer, 1 is below it, 0 is below the retired limit. The download
 * test points external storage at a real directory so the saved APK can be measured.
 */
package cn.syrotor.tao.activities;

import static cn.syrotor.tao.activities.SettingsTest.openSettings;
import static cn.syrotor.tao.activities.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.syrotor.tao.Host;
import cn.taoliuliang.tll.R;

/** 检查更新: the stub offers version 1.1 (code 2) and retires versions below code 1. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	/**
	 * Changes the mutable PackageInfo in place; the app reads the new code on its next lookup.
	 */
	private static void installedVersionCode(int code) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
	}

	@Test
	public void checkForUpdateDownloadsTheOfferAndHandsItToTheInstaller() {
		// the phone's SD card (a path without "tmp": ApkDownloader renames by replacing every "tmp")
		ShadowEnvironment.setExternalStorageDirectory(new File("target/sdcard").getAbsoluteFile().toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity settings = openSettings(Host.startLoggedIn("18901000001", "123456"));
		// Code 2 equals the offered code, so the check reports the app as up to date.
		installedVersionCode(2);
		settings.findViewById(R.id.smb_upgrade_item).performClick();
		Host.run(1500);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// Code 1 is below the offer, so the same click now opens the upgrade screen.
		installedVersionCode(1);
		settings.findViewById(R.id.smb_upgrade_item).performClick();
		Activity upgrade = Host.follow(3000);
		assertTrue(upgrade instanceof UpgradeActivity);
		assertTrue(text(upgrade, R.id.upgrade_version).endsWith("1.1"));
		assertEquals("1.修正流量统计\n2.新增流量包兑换", text(upgrade, R.id.upgrade_content));

		upgrade.findViewById(R.id.upgrade_confirm).performClick();
		Intent install = null;
		// The download runs in the background, so this polls up to 100 × 100 ms for the installer
		// intent.
		for (int i = 0; i < 100 && install == null; i++) {
			Host.run(100);
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getPath().endsWith("taoliuliang/download/taoliuliang.apk"));
		// A non-empty file shows the download was actually written.
		assertTrue(apk.getPath(), apk.length() > 0);
		NotificationManager nm = (NotificationManager) upgrade.getSystemService(Context.NOTIFICATION_SERVICE);
		// The progress notification, id 0, is gone once the download ends.
		assertNull(shadowOf(nm).getNotification(0));
	}

	@Test
	public void retiredVersionGetsTheForcedDialogAtStart() {
		// Code 0 is below 1, the lowest version still allowed.
		installedVersionCode(0);
		Activity main = Host.startLoggedIn("18901000001", "123456");
		Host.run(1500);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("版本已不可用", ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
		// Not cancelable, so only its buttons close it: ok starts the download and keeps it open,
		// cancel finishes the main screen.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("正在下载新版本,请稍候", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.cancel).performClick();
		assertTrue(main.isFinishing());
	}
}
