/*
 * Exercises the task page's single install-or-open button. Tasks.freeTab logs in to the free tab,
 * and Tasks.open opens a task's page by app name. The tests then follow the button through its
 * states: queued, downloading, installer, open, and a timed open that earns the reward. The
 * download tests also check that DownloadService starts for a download and stops when none is
 * left.
 */
package cn.syrotor.tao.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.net.ApkDownloader;
import cn.syrotor.tao.service.DownloadService;
import cn.taoliuliang.tll.R;

/** The task page's install and open button. */
@RunWith(RobolectricTestRunner.class)
public class AppActionFragmentTest {

	/** 安装 downloads the APK while the download service runs, then opens the installer and stops the service. */
	@Test
	public void installDownloadsThenOpensTheInstaller() {
		Activity main = Tasks.freeTab("18901000106");
		Activity page = Tasks.open(main, "天气通");
		// while a download of the app is under way, 安装 only says it is queued
		ApkDownloader.queuedAppIds.put("cn.example.weather", 1001L);
		page.findViewById(R.id.app_install).performClick();
		assertEquals("已加入下载队列，其他下载完成后将自动开始下载", ShadowToast.getTextOfLatestToast());
		ApkDownloader.queuedAppIds.remove("cn.example.weather");
		page.findViewById(R.id.app_install).performClick();
		// Tasks.installer returns the installer intent; its data points at the downloaded APK.
		assertTrue(Tasks.installer().getData().getPath().endsWith(".apk"));
		assertEquals(DownloadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// After the install step, the button's label changes to 打开.
		assertEquals("打开", Tasks.text(page, R.id.install_open));
		// the download done, the service goes
		assertEquals(DownloadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// the APK is kept: 安装 opens the installer again without a download
		page.findViewById(R.id.app_install).performClick();
		// The second click finds the saved APK, whose path carries the package name.
		assertTrue(Tasks.installer().getData().getPath().contains("cn.example.weather"));
	}

	/** A failed download says so and lets the service go when no download is left. */
	@Test
	public void failedDownloadStopsTheService() {
		Activity main = Tasks.freeTab("18901000107");
		Activity page = Tasks.open(main, "阅读器");
		// Makes the download of reader.apk fail through the stub's fail route.
		Host.stub("POST", "/stub/fail?path=/files/reader.apk");
		page.findViewById(R.id.app_install).performClick();
		Host.run(2000);
		assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
		// After the failure the label returns to 下载, so the user can try again.
		assertEquals("下载", Tasks.text(page, R.id.install_open));
		assertEquals(DownloadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	/** Opening an installed task app reports the time it stays in front: enough earns the reward. */
	@Test
	public void openingTheAppReportsItsTimeInFront() {
		Activity main = Tasks.freeTab("18002100105");
		// With album installed, the button offers to open it for 2 seconds.
		Tasks.addApp("cn.example.album");
		Activity page = Tasks.open(main, "相册管家");
		assertEquals(" 打开2秒", Tasks.text(page, R.id.install_open));
		// Marks album as the app in front, which the timed report reads.
		Tasks.inFront("cn.example.album");
		page.findViewById(R.id.app_install).performClick();
		assertEquals("cn.example.album",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
		Host.run(1000);
		// One second in, the reward has not been granted yet; after four more seconds it has.
		assertFalse(Tasks.notices().contains("任务已完成，您已获得5MB流量"));
		Host.run(3000);
		assertTrue(Tasks.notices().contains("任务已完成，您已获得5MB流量"));
	}
}
