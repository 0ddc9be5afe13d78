/*
 * Follows a guest from the free-data tab's banner to the offer wall and then to one offer's page.
 * The offer's icon is checked as the server's image, and its points carry over to the page. Taking
 * the offer without a login still ends in a points notice, and the offer leaves the wall.
 */
package cn.syrotor.tao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.bean.AdBean;
import cn.syrotor.tao.fragments.Tasks;
import cn.syrotor.tao.fragments.VolumeFragmentTest;
import cn.taoliuliang.tll.R;

/** The offer wall, reached by a guest from the banner. */
@RunWith(RobolectricTestRunner.class)
public class DianLeListTest {

	@Test
	public void guestTakesAnOfferAndIsToldOfThePoints() {
		// a frozen account goes on as a guest
		Activity main = Host.startLoggedIn("18901000002", "123456");
		main.findViewById(R.id.tab_free).performClick();
		Host.run(2500);
		ListView list = Tasks.list(main);
		View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		// For a guest, the header's ad source row stays hidden.
		assertEquals(View.GONE, header.findViewById(R.id.adsource_parent).getVisibility());
		Tasks.bannerPage(main, 3).performClick();
		Activity wall = Host.follow(2000);
		Host.run(500);
		ListView offers = (ListView) wall.findViewById(R.id.dianlist);
		AdBean offer = (AdBean) offers.getAdapter().getItem(0);
		// each offer's icon comes from the server (72 px), not the loading picture
		ImageView icon = (ImageView) offers.getAdapter().getView(0, null, offers).findViewById(R.id.ad_icon);
		Host.run(500);
		// A width of 72 tells the server's icon apart from the loading picture; the 500 ms run
		// lets the image load.
		assertEquals(72, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		// Drops a trailing .00, so 5.00 becomes 5, the form the page and the notice use.
		String points = offer.getAppVolume().replace(".00", "");
		offers.performItemClick(null, 0, 0);
		Activity page = Host.follow(2000);
		Host.run(500);
		assertEquals(points, Tasks.text(page, R.id.one_step_volum));
		page.findViewById(R.id.app_install).performClick();
		assertEquals("还没登录，没办法送流量给你哦", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warmming)).getText().toString());
		// "继续": the offer goes to the offer wall without a login
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		Host.run(500);
		page.finish();
		// VolumeFragmentTest.comeBack brings the wall forward again before the notices are read.
		VolumeFragmentTest.comeBack(wall);
		assertTrue(Tasks.notices().contains("任务已完成，您已获得" + points + "MB流量"));
		// the offer taken has left the wall
		assertFalse(offer.getAppName().equals(((AdBean) offers.getAdapter().getItem(0)).getAppName()));
	}
}
