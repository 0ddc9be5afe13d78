/*
 * Robolectric tests of newly installed apps, built on the Tasks helpers. Each test uses its own
 * phone number, so the server keeps its apps apart. The first opens the 地铁通 task, goes through the
 * installer and checks that the reward notification appears once, even after a reinstall. The
 * second installs cn.example.bus before opening its task, and the page then reports that it was
 * installed another way.
 */
package cn.syrotor.tao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.syrotor.tao.fragments.Tasks;
import cn.taoliuliang.tll.R;

/** Apps installed on the phone: a task's app earns its install step, another app is told to the server. */
@RunWith(RobolectricTestRunner.class)
public class PackageAddServiceTest {

	@Test
	public void installedTaskAppEarnsTheRewardOnce() {
		Activity main = Tasks.freeTab("18002100103");
		Activity page = Tasks.open(main, "地铁通");
		page.findViewById(R.id.app_install).performClick();
		// installer() only waits for the APK install screen; install() then plays the system's
		// part.
		Tasks.installer();
		Tasks.install("cn.example.metro");
		String reward = "任务已完成，您已获得5MB流量";
		// frequency counts the exact ticker text, so a repeated reward would show as 2.
		assertEquals(1, Collections.frequency(Tasks.notices(), reward));
		// the page and the list come again: the task is done and goes to the end of the list
		assertEquals("√", Tasks.text(page, R.id.tv_step_num));
		assertFalse(Tasks.names(main).contains("地铁通"));
		// installed again: no second reward
		Tasks.install("cn.example.metro");
		assertEquals(1, Collections.frequency(Tasks.notices(), reward));
	}

	@Test
	public void otherNewAppIsToldToTheServer() {
		Activity main = Tasks.freeTab("18002100104");
		Tasks.install("cn.example.bus");
		Activity page = Tasks.open(main, "公交宝");
		assertEquals("已通过其他途径安装", Tasks.text(page, R.id.tv_task_guide));
		// An app installed outside the task earns nothing, so its task stays in the list.
		assertTrue(Tasks.names(main).contains("公交宝"));
	}
}
