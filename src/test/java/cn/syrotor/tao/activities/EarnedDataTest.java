/*
 * Exercises what a user does with earned data from the main screen's drawer: the my-volume totals
 * and records, exchanging volume through the seek bar, applying for a data card and the plan
 * detail. Users are made with BuyDataTest.newUser, where &earn=400 gives 400 MB to exchange, or
 * are fixed accounts whose totals the asserts name. myVolume waits for both the exchange button
 * and the record adapter, and exchange waits for the screen's exchanging flag to clear, so each
 * assertion runs after the server has answered.
 */
package cn.syrotor.tao.activities;

import static cn.syrotor.tao.activities.BuyDataTest.dialogText;
import static cn.syrotor.tao.activities.BuyDataTest.fromMenu;
import static cn.syrotor.tao.activities.BuyDataTest.newUser;
import static cn.syrotor.tao.activities.BuyDataTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.adapter.RecordAdapter;
import cn.taoliuliang.tll.R;

/** Earned data from the main screen: my volume, exchange, card application, plan detail. */
@RunWith(RobolectricTestRunner.class)
public class EarnedDataTest {

	static MyVolume myVolume(Activity main) {
		MyVolume mine = (MyVolume) fromMenu(main, R.id.menu_myvolume);
		waitFor(() -> mine.exchangeButton.getVisibility() == View.VISIBLE && mine.exchangeAdapter != null);
		return mine;
	}

	static String available(Exchange exchange) {
		return exchange.availableVolumeView.getText().toString();
	}

	/** Moves the seek bar to the step and taps 兑换. */
	static void exchange(Exchange exchange, int step) {
		((SeekBar) exchange.findViewById(R.id.seekbar)).setProgress(step);
		exchange.findViewById(R.id.action).performClick();
		// The seek bar step is set before the tap so the request uses it; the helper returns once
		// exchanging is false again.
		waitFor(() -> !exchange.exchanging);
	}

	@Test
	public void myVolumeShowsEarnedUsedAvailableAndRecords() {
		Activity main = Host.startLoggedIn("18901000001", "123456");
		// Failing the electricity request first makes the page show its network view; flush_btn's
		// retry then loads it.
		Host.stub("POST", "/stub/fail?path=/client/user/v1/electricity");
		MyVolume mine = (MyVolume) fromMenu(main, R.id.menu_myvolume);
		waitFor(() -> mine.networkLayout.isShown());
		mine.findViewById(R.id.flush_btn).performClick();
		waitFor(() -> mine.exchangeButton.getVisibility() == View.VISIBLE && mine.exchangeAdapter != null);
		assertFalse(mine.findViewById(R.id.network).isShown());
		// Earned 190 and used 30, so 160 = 190 − 30 is available.
		assertTrue(Host.texts(mine).containsAll(Arrays.asList("190 MB", "30 MB", "160 MB")));
		assertEquals(3, mine.recordList.getAdapter().getCount());
		mine.findViewById(R.id.checked_ex).performClick();
		// checked_ex switches the list to exchange records, so 3 rows become 1.
		assertEquals(1, mine.recordList.getAdapter().getCount());

		// "get more" goes back to the task list
		mine.findViewById(R.id.getfree).performClick();
		assertTrue(mine.isFinishing());
		Host.run(200);
		assertTrue(main.findViewById(R.id.tab_free).isSelected());
	}

	@Test
	public void exchangeTakesTheVolumeOffWhatIsAvailable() {
		MyVolume mine = myVolume(Host.startLoggedIn(newUser("18908", "&earn=400"), "123456"));
		mine.findViewById(R.id.checked_ex).performClick();
		assertTrue(mine.findViewById(R.id.empty_ex_parent).isShown());
		mine.exchangeButton.performClick();
		Exchange exchange = (Exchange) Host.follow(3000);
		assertEquals("可兑换流量：400MB", available(exchange));
		exchange(exchange, 1);
		// Step 1 exchanges 300 MB, so 400 − 300 = 100 MB remain; step 0, used below, is 150 MB.
		assertEquals("可兑换流量：100MB", available(exchange));
		assertEquals("成功兑换300MB流量", ShadowToast.getTextOfLatestToast());
		// the records come again with this exchange: 兑换记录's "none" note goes
		RecordAdapter none = mine.exchangeAdapter;
		mine.fetchVolumeRecords();
		waitFor(() -> mine.exchangeAdapter != none);
		assertFalse(mine.findViewById(R.id.empty_ex_parent).isShown());
	}

	@Test
	public void exchangeCantPassWhatIsAvailable() {
		MyVolume mine = myVolume(Host.startLoggedIn(newUser("18908", "&earn=400"), "123456"));
		// two taps open two exchange screens, each told 400 MB
		mine.exchangeButton.performClick();
		// Both taps come before any follow, so the two follows return the screens in the order
		// they were started.
		mine.exchangeButton.performClick();
		Exchange first = (Exchange) Host.follow(3000);
		Exchange second = (Exchange) Host.follow(3000);
		exchange(first, 1);
		assertEquals("可兑换流量：100MB", available(first));

		// 150 MB is more than the 100 left: refused before asking the server
		ShadowToast.reset();
		// Toasts were reset just before, so a null toast afterwards shows that no server answer
		// came back.
		exchange(first, 0);
		assertTrue(dialogText(R.id.msg).contains("已超过您可兑换的流量值，请重新选择！"));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals("可兑换流量：100MB", available(first));

		// the other screen still says 400: the server refuses, in its own words
		exchange(second, 1);
		assertEquals("已超过您可兑换的流量值", ShadowToast.getTextOfLatestToast());
		assertEquals("可兑换流量：400MB", available(second));
	}

	@Test
	public void askForACardOnceAMonth() {
		Activity main = Host.startLoggedIn(newUser("18908", "&earn=400"), "123456");
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_card).getVisibility());
		AskForCard card = (AskForCard) fromMenu(main, R.id.menu_card);
		waitFor(() -> card.askForCardButton.isEnabled());
		card.askForCardButton.performClick();
		// The button turning disabled marks the application as accepted.
		waitFor(() -> !card.askForCardButton.isEnabled());
		assertEquals("已成功提交申请，申请结果将于24小时内以短信形式下发", ShadowToast.getTextOfLatestToast());

		AskForCard again = (AskForCard) fromMenu(main, R.id.menu_card);
		// A second visit loads this month's application and keeps the button disabled with the
		// note.
		waitFor(() -> again.emptyView.getVisibility() == View.GONE);
		assertFalse(again.askForCardButton.isEnabled());
		assertEquals("本月已申请过一次", again.askCardView.getText().toString());
	}

	@Test
	public void aCardNeeds300MB() {
		// 18901000001 has 160 MB to exchange
		AskForCard card = (AskForCard) fromMenu(Host.startLoggedIn("18901000001", "123456"), R.id.menu_card);
		waitFor(() -> card.askForCardButton.isEnabled());
		card.askForCardButton.performClick();
		// 160 MB is below the 300 MB a card needs, so a warning dialog comes instead.
		assertEquals("需要有300M才能申请兑换流量卡", dialogText(R.id.warmming));
	}

	@Test
	public void planPackageDetailHasARowPerPackage() {
		// 福建 user: plan 500 MB, 120 MB used
		Activity main = Host.startLoggedIn("18905910001", "123456");
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_package).getVisibility());
		FlowDetailActivity detail = (FlowDetailActivity) fromMenu(main, R.id.menu_package);
		waitFor(() -> detail.packageContainer.getChildCount() > 0);
		assertEquals(1, detail.packageContainer.getChildCount());
		View row = detail.packageContainer.getChildAt(0);
		assertEquals("天翼3G套餐500M", ((TextView) row.findViewById(R.id.pck_name)).getText().toString());
		assertEquals("(本月已用120.00M)", ((TextView) row.findViewById(R.id.pck_used)).getText().toString());
		ProgressBar low = (ProgressBar) row.findViewById(R.id.pck_bar_low);
		assertEquals(View.VISIBLE, low.getVisibility());
		// 120 of 500 MB is 24 percent, shown on the low bar while the high bar stays invisible.
		assertEquals(24, low.getProgress());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.pck_bar_high).getVisibility());
	}
}
