package cn.syrotor.tao.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.syrotor.tao.Host;

/** The start: splash, login, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void nextStartLogsInByItself() {
		Activity main = Host.startLoggedIn("18901000001", "123456");
		((MainActivity) main).drawerLayout.openDrawer(Gravity.LEFT, false);
		System.out.println(Host.texts(main));
		assertTrue(Host.texts(main).contains("18901000001"));
	}
}
