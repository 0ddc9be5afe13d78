/*
 * Walks the data-purchase flows from the main screen's 购买流量 tab against stub requests: listing
 * products, paying by card through the bank's web page, paying for a 3G package with an SMS code,
 * the result screen and the order history. Users come from newUser, which registers a random
 * number through a stub request, and Host.startLoggedIn opens the main screen for them. The static
 * helpers are shared with EarnedDataTest. waitFor polls the scheduler clock, openProducts and
 * buyFirst chain the tab, the product row and its buy button, and each screen change is picked up
 * with Host.follow.
 */
package cn.syrotor.tao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.syrotor.tao.Host;
import cn.taoliuliang.tll.R;

/** Buying data from the main screen: products, payment, result, orders. */
@RunWith(RobolectricTestRunner.class)
public class BuyDataTest {

	static void waitFor(BooleanSupplier condition) {
		// Runs at most 100 rounds of 100 ms of clock, about 10 s, and stops as soon as the
		// condition holds; the final assert checks once more, so a timeout fails with that
		// message.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Host.run(100);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** A new user of the stub (prefix decides the area; telecom numbers start 189). */
	static String newUser(String prefix, String extra) {
		// Pads the prefix to 11 digits with the leading digits of a random 7-digit number between
		// 1000000 and 9999999. Prefix 18908 takes 6 of them, so 1234567 gives 18908123456. The
		// prefix must be at least 4 characters, or substring runs past the 7 digits.
		String phone = prefix + String.valueOf(1000000 + new Random().nextInt(9000000)).substring(0, 11 - prefix.length());
		// extra is appended as further query parameters, such as &earn=400 in EarnedDataTest.
		Host.stub("POST", "/stub/user?phone=" + phone + "&password=123456" + extra);
		return phone;
	}

	static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** Opens a product list from the 购买流量 tab: row 0 cards, row 1 3G packages. */
	static ProductList openProducts(Activity main, int row) {
		main.findViewById(R.id.tab_order).performClick();
		ListView types = (ListView) main.findViewById(R.id.product_type);
		// The row's own view is passed as the clicked view, and the row index as both position and
		// id.
		types.performItemClick(types.getAdapter().getView(row, null, types), row, row);
		// Host.follow waits for the next started activity; the cast fails if the tap opened
		// anything but a product list.
		return (ProductList) Host.follow(5000);
	}

	/** Buys the first product of the list: the buy button of row 0. */
	static Activity buyFirst(ProductList list) {
		// A non-null adapter is taken as the sign that the products have loaded.
		waitFor(() -> list.adapter != null);
		list.productList.getAdapter().getView(0, null, list.productList).findViewById(R.id.buy).performClick();
		// Returns null when the tap starts no screen, as for a guest, who gets a dialog instead.
		return Host.follow(3000);
	}

	static Activity fromMenu(Activity main, int id) {
		main.findViewById(id).performClick();
		return Host.follow(5000);
	}

	@Test
	public void productsFromTheOrderTab() {
		Activity main = Host.startLoggedIn("18905910001", "123456");
		ProductList cards = openProducts(main, 0);
		waitFor(() -> cards.adapter != null);
		assertEquals("全国流量卡", ((TextView) cards.findViewById(R.id.title_name)).getText().toString());
		assertEquals(3, cards.productList.getAdapter().getCount());
		assertEquals(1, cards.productType);
		cards.findViewById(R.id.product_desc).performClick();
		assertTrue(Host.follow(3000) instanceof CardDesc_Activity);
		Pay_Activity pay = (Pay_Activity) buyFirst(cards);
		assertTrue(cards.isFinishing());
		assertEquals("流量卡支付", ((TextView) pay.findViewById(R.id.title_name)).getText().toString());
		assertEquals("全国流量卡100M", ((TextView) pay.findViewById(R.id.card_count)).getText().toString());

		// the 3G packages; the first answer is lost on the way, the retry view loads it again
		Host.stub("POST", "/stub/fail?path=/client/product/v1/list");
		ProductList packages = openProducts(main, 1);
		View network = packages.findViewById(R.id.network);
		waitFor(() -> network.getVisibility() == View.VISIBLE);
		network.findViewById(R.id.flush_btn).performClick();
		waitFor(() -> packages.adapter != null);
		assertEquals(View.GONE, network.getVisibility());
		assertEquals(3, packages.productType);
		assertEquals("流量包开通", ((TextView) buyFirst(packages).findViewById(R.id.title_name)).getText().toString());
	}

	@Test
	public void aGuestIsSentToLogin() {
		Activity main = Host.startLoggedIn("18901000001", "123456");
		main.findViewById(R.id.menu_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(Host.follow(3000) instanceof LoginActivity);
		// back on the main screen as a guest: no card application, no plan detail
		assertEquals(View.GONE, main.findViewById(R.id.menu_card).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.menu_package).getVisibility());

		assertNull(buyFirst(openProducts(main, 0)));
		assertEquals("还没登录，无法开通流量", dialogText(R.id.warmming));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Activity login = Host.follow(3000);
		assertTrue(login instanceof LoginActivity);
		// The default of true makes the assert fail unless the login screen was started with from
		// set to false.
		assertFalse(login.getIntent().getBooleanExtra("from", true));
	}

	/** Card: check/{phone}, then the bank's page for a new order; returns the bank's screen. */
	static PayCMB payForCard(Activity main) {
		Pay_Activity pay = (Pay_Activity) buyFirst(openProducts(main, 0));
		assertEquals(1, pay.payMethodAdapter.getCount());
		pay.findViewById(R.id.pay).performClick();
		PayCMB bank = (PayCMB) Host.follow(5000);
		waitFor(() -> shadowOf(bank.payWebView).getLastLoadedUrl() != null);
		return bank;
	}

	@Test
	public void cardGoesToTheBanksPageAndStaysUnpaid() {
		PayCMB bank = payForCard(Host.startLoggedIn(newUser("18908", ""), "123456"));
		String page = shadowOf(bank.payWebView).getLastLoadedUrl();
		assertTrue(page, page.startsWith("https://www.service.example/pay/cmb/"));
		// Fetches the bank page from the stub by its path, with the host part cut off, to read the
		// order it shows.
		String body = Host.stub("GET", page.substring("https://www.service.example".length()));
		assertTrue(body, body.contains("全国流量卡100M") && body.contains("未支付"));
		// the page's confirm() closed with the back key answers false
		JsResult answer = new JsResult(r -> { });
		shadowOf(bank.payWebView).getWebChromeClient().onJsConfirm(bank.payWebView, page, "?", answer);
		ShadowDialog.getLatestDialog().cancel();
		Host.run(100);
		assertTrue(shadowOf(answer).wasCancelled());
	}

	@Test
	public void aNumberThatCantTakeACardStaysOnThePayScreen() {
		Activity main = Host.startLoggedIn(newUser("13800", ""), "123456");
		Pay_Activity pay = (Pay_Activity) buyFirst(openProducts(main, 0));
		pay.findViewById(R.id.pay).performClick();
		// String.valueOf turns a missing toast into the text null instead of throwing, and trim
		// ignores padding around the message.
		waitFor(() -> "您的号码暂不支持使用流量卡".equals(String.valueOf(ShadowToast.getTextOfLatestToast()).trim()));
		assertNull(Host.follow(500));
		assertFalse(pay.isFinishing());
		// back from the pay plugin brings no result: the screen stays as it is
		pay.onActivityResult(10, Activity.RESULT_CANCELED, null);
		assertFalse(pay.isFinishing());
	}

	@Test
	public void packageOpensWithTheOrderCodeOnlyWhenPaid() {
		String phone = newUser("1890591", "");
		Pay_Activity pay = (Pay_Activity) buyFirst(openProducts(Host.startLoggedIn(phone, "123456"), 1));
		pay.findViewById(R.id.pay).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.getCode).performClick();
		waitFor(() -> "验证码已获取，请留意最新短信".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) pay.findViewById(R.id.code)).setText(Host.stub("GET", "/stub/sms?phone=" + phone + "&type=pay"));

		// the billing service has not been paid: the order stays unopened
		pay.findViewById(R.id.pay).performClick();
		waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Host.follow(500));

		// Marks this user's order as paid, so the next tap opens the package.
		Host.stub("POST", "/stub/paid?phone=" + phone);
		pay.findViewById(R.id.pay).performClick();
		Activity result = Host.follow(5000);
		assertTrue(result instanceof PayResult_Activity);
		assertTrue(Host.texts(result).contains("天翼3G流量包60M已为您开通成功！"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void resultScreenForEachOutcome() {
		String[] titles = { "完成支付", "开通成功", "支付失败" };
		// The result extra picks the title by index: 0 完成支付, 1 开通成功, 2 支付失败.
		for (int result = 0; result < 3; result++) {
			Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), PayResult_Activity.class))
					.putExtra("result", result).putExtra("price", "10");
			Activity screen = Host.open(intent);
			assertTrue(Host.texts(screen).contains(titles[result]));
			screen.findViewById(R.id.result).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void orderHistoryListsPaidOrders() {
		String phone = newUser("18908", "");
		Activity main = Host.startLoggedIn(phone, "123456");
		payForCard(main);
		// an unpaid order is no purchase
		Activity orders = fromMenu(main, R.id.menu_orders);
		waitFor(() -> orders.findViewById(R.id.empty).isShown());

		Host.stub("POST", "/stub/paid?phone=" + phone);
		// With the order paid, the first record request fails so that the retry through flush_btn
		// is exercised.
		Host.stub("POST", "/stub/fail?path=/client/product/v1/pr/" + phone);
		OrderHistory_Activity paid = (OrderHistory_Activity) fromMenu(main, R.id.menu_orders);
		waitFor(() -> paid.networkView.isShown());
		paid.findViewById(R.id.flush_btn).performClick();
		waitFor(() -> paid.detailList.getAdapter() != null);
		assertFalse(paid.networkView.isShown());
		Host.run(300);
		assertTrue(Host.texts(paid).containsAll(Arrays.asList("1个", "10元", "0元", "￥10")));
		assertEquals(1, paid.detailList.getAdapter().getCount());
	}
}
