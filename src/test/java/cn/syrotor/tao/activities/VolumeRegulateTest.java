/*
 * Walks the correction screen from the dashboard's button using helpers shared with SettingsTest
 * and VolumeFragmentTest. useMobile(100) sets things up so the screen opens showing 100.00MB left.
 * The test enters plan and used figures, checks the stored volumedis, sends the balance SMS and
 * returns to the dashboard to read its new figure.
 */
package cn.syrotor.tao.activities;

import static cn.syrotor.tao.activities.SettingsTest.edit;
import static cn.syrotor.tao.activities.SettingsTest.text;
import static cn.syrotor.tao.fragments.VolumeFragmentTest.comeBack;
import static cn.syrotor.tao.fragments.VolumeFragmentTest.data;
import static cn.syrotor.tao.fragments.VolumeFragmentTest.useMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import cn.syrotor.tao.Host;
import cn.taoliuliang.tll.R;

/** 流量校正, from the dashboard's button: the plan figures and the balance SMS. */
@RunWith(RobolectricTestRunner.class)
public class VolumeRegulateTest {

	@Test
	public void correctionSavesThePlanAndAsksTheBalanceBySms() {
		useMobile(100);
		Activity main = Host.startLoggedIn("18901000001", "123456");
		main.findViewById(R.id.volume_btn).performClick();
		Activity regulate = Host.follow(2000);
		assertTrue(regulate instanceof VolumeRegulate);
		assertEquals("北京", text(regulate, R.id.mProvince));
		assertEquals("100.00MB", text(regulate, R.id.leftvolume));

		// An empty entry in either field is refused with a dialog that stays shown until
		// dismissed.
		for (int item : new int[] { R.id.volumes, R.id.used }) {
			AlertDialog refused = edit(regulate, item, "");
			assertTrue(refused.isShowing());
			refused.dismiss();
		}
		edit(regulate, R.id.volumes, "600");
		assertEquals("600.00MB", text(regulate, R.id.allvolume));
		edit(regulate, R.id.used, "250");
		assertEquals("250.00MB", text(regulate, R.id.leftvolume));
		// For these entries the stored difference is -150.
		assertEquals(-150f, data().getFloat("volumedis", 0), 0.01);

		regulate.findViewById(R.id.send_sms).performClick();
		// The last message sent carries the balance query: body 108 to 10001.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10001", sms.getDestinationAddress());
		assertEquals("108", sms.getText());

		comeBack(main);
		// The dashboard writes the same figure with a space before MB, unlike the correction
		// screen.
		assertEquals("350.00 MB", text(main, R.id.date_left));
	}
}
