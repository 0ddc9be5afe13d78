/*
 * Tests sharing the app by SMS. The drawer's share list opens ShareSMS_Activity, ContactsSelector
 * picks numbers from the address book, and send validates the input, texts each accepted number
 * through SmsManager and records the share. The address book comes from the nested Contacts
 * provider, fed by the static people table each test fills first. setUp registers that provider
 * before every test. It also clears ContactLoader's cache so an earlier test's people are not
 * reused, and clears the SmsManager shadow so "nothing sent" can be asserted. openShare and
 * openContacts poll in 100 ms steps until the text or list has loaded.
 */
package cn.syrotor.tao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.google.gson.JsonParser;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.util.ContactLoader;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.widget.SideBar;
import cn.taoliuliang.tll.R;

/** Sharing the app by SMS: main screen's share list, contacts, checks, sending, the share record. */
@RunWith(RobolectricTestRunner.class)
public class ShareSmsTest {

	/** The phone's address book: name, number. */
	static String[][] people = {};

	/** The phone's contacts provider, holding {@link #people}. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Two kinds of query are answered. The contacts list gives person i the id i+1 and
			// always marks a phone number. Any other URI is taken as the phone lookup for one
			// contact.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
				for (int i = 0; i < people.length; i++) {
					c.addRow(new Object[] { i + 1, people[i][0], 1 });
				}
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { "contact_id", "data1" });
			// The id comes from stripping every non-digit from the selection, so "contact_id = 2"
			// gives 2, which selects people[1]. The selection must therefore hold the id as its
			// only digits.
			int id = Integer.parseInt(selection.replaceAll("\\D", ""));
			c.addRow(new Object[] { id, people[id - 1][1] });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports that the provider started.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		// Registering the provider before each test sends ContactsContract queries to Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ContactLoader.clearCache();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	/** The main screen's drawer → 分享 → 短信分享, waiting for the default text. */
	private static ShareSMS_Activity openShare(String phone) {
		Activity main = Host.startLoggedIn(phone, "123456");
		((MainActivity) main).drawerLayout.openDrawer(Gravity.LEFT, false);
		main.findViewById(R.id.menu_share).performClick();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
		rows.performItemClick(null, 0, 0);
		ShareSMS_Activity share = (ShareSMS_Activity) Host.follow(5000);
		// Waits up to 50 × 100 ms for the default share text to be filled in.
		for (int t = 0; t < 50 && share.contentInput.length() == 0; t++) {
			Host.run(100);
		}
		return share;
	}

	private static ContactsSelector openContacts(ShareSMS_Activity share) {
		share.findViewById(R.id.addcontacts).performClick();
		ContactsSelector selector = (ContactsSelector) Host.follow(5000);
		// Waits the same way for the contact list's adapter to be set.
		for (int t = 0; t < 50 && selector.contactsListView.getAdapter() == null; t++) {
			Host.run(100);
		}
		return selector;
	}

	@Test
	public void sharesToAChosenContact() throws Exception {
		// The sharer's account is created so the share can be recorded against it.
		Host.stub("POST", "/stub/user?phone=18909090001&password=123456");
		people = new String[][] { { "张三", "18909090002" }, { "李四", "13309090003" } };
		ShareSMS_Activity share = openShare("18909090001");
		// The default text must equal entry "1" of stubs/data/share.json.
		String text = JsonParser.parseReader(new FileReader("stubs/data/share.json")).getAsJsonObject().get("1").getAsString();
		assertEquals(text, share.contentInput.getText().toString());

		ContactsSelector selector = openContacts(share);
		// Position 1 is 张三 because the list is in pinyin order, where 李四 (L) comes first.
		selector.contactsListView.performItemClick(null, 1, 1); // 张三, after 李四
		selector.findViewById(R.id.ok).performClick();
		// Robolectric does not pass results between activities by itself, so the selector's result
		// code and intent are handed to share directly.
		shadowOf(share).receiveResult(new Intent(share, ContactsSelector.class), shadowOf(selector).getResultCode(),
				shadowOf(selector).getResultIntent());
		assertEquals("18909090002;", ((EditText) share.findViewById(R.id.mobiles)).getText().toString());
		// the closed selector takes its floating letter off the screen
		new Instrumentation().callActivityOnDestroy(selector);
		// Once the selector is destroyed, no TextView may remain in its window manager.
		assertFalse(((ShadowWindowManagerImpl) shadowOf(selector.getWindowManager())).getViews().stream().anyMatch(v -> v instanceof TextView));

		share.findViewById(R.id.send).performClick();
		Host.run(1500);
		// Only the chosen number gets the text, and it arrives unchanged.
		assertEquals("18909090002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(text, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
		// The recorded share lists the number with a trailing semicolon, as the mobiles field
		// does.
		assertEquals("18909090002;", Host.stub("GET", "/stub/shares?phone=18909090001"));
	}

	/** Only China Telecom numbers, cleaned of 86/0086 and signs; names in pinyin order, A–Z index. */
	@Test
	public void contactsAreTelecomNumbersInPinyinOrder() {
		// The cases are: a number with "+86" and dashes, a "0086" number with spaces, a name in
		// Latin letters, a landline, a name starting with a symbol, and a mobile with another
		// prefix.
		people = new String[][] { { "张三", "+86 189-0000-0001" }, { "王五", "13800000004" }, { "李四", "0086 133 0000 0002" },
				{ "Anna", "15300000003" }, { "赵六", "010-12345678" }, { "★小明", "18900000005" } };
		ContactsSelector selector = openContacts(openShare("18901000001"));
		ListView list = selector.contactsListView;
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView catalog = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contactitem_catalog);
			ContactsAdapter adapter = (ContactsAdapter) list.getAdapter();
			rows.add((catalog.getVisibility() == View.VISIBLE ? catalog.getText() + " " : "") + adapter.getContact(i).getPeopleName() + " "
					+ adapter.getContact(i).getPhoneNumber());
		}
		// Trace: 13800000004 and the landline drop out, and the 86 and 0086 prefixes and
		// separators are stripped. ★小明 gets a visible but empty index letter and sorts between L
		// and Z.
		assertEquals("[A Anna 15300000003, L 李四 13300000002,  ★小明 18900000005, Z 张三 18900000001]", rows.toString());

		SideBar bar = (SideBar) selector.findViewById(R.id.sideBar);
		// The side bar is taken as the screen height split into 34 equal slots; adding 1 puts the
		// touch just inside a slot.
		int letter = DeviceInfo.getScreenHeight(selector) / 34;
		bar.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, letter * 25 + 1, 0));
		// Pressing slot 25 selects row 3 (张三), and moving to slot 11 selects row 1 (李四), so both
		// down and move events jump the list.
		assertEquals(3, list.getSelectedItemPosition());
		bar.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 5, letter * 11 + 1, 0));
		assertEquals(1, list.getSelectedItemPosition());
	}

	/** The checks before sending, and which typed numbers get a text. */
	@Test
	public void sendChecksAndNumberCleaning() {
		Host.stub("POST", "/stub/user?phone=18909090011&password=123456");
		ShareSMS_Activity share = openShare("18909090011");
		EditText mobiles = (EditText) share.findViewById(R.id.mobiles);
		String text = share.contentInput.getText().toString();

		// The checks come in order: numbers, then text, then length, then network. Each failed
		// check shows its own toast and sends nothing.
		share.contentInput.setText("");
		share.findViewById(R.id.send).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		mobiles.setText("18909090012");
		share.findViewById(R.id.send).performClick();
		assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
		// These are 71 copies of one character; 70, set next, is the largest length allowed.
		share.contentInput.setText(new String(new char[71]).replace('\0', '流'));
		share.findViewById(R.id.send).performClick();
		assertEquals("短信内容不能超过70个字", ShadowToast.getTextOfLatestToast());
		share.contentInput.setText(new String(new char[70]).replace('\0', '流'));
		ConnectivityManager cm = (ConnectivityManager) share.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network makes the send look offline; the saved info is restored once the
		// check is seen.
		shadowOf(cm).setActiveNetworkInfo(null);
		share.findViewById(R.id.send).performClick();
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		shadowOf(cm).setActiveNetworkInfo(network);

		share.contentInput.setText(text);
		// "+86 189 0909 0013" is cleaned to 18909090013 and sent, while "12345" gets its own
		// failure toast and is left out of the record.
		mobiles.setText("+86 189 0909 0013;12345;");
		share.findViewById(R.id.send).performClick();
		Host.run(1500);
		assertEquals("18909090013", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(ShadowToast.showedToast("分享给12345失败,号码不符合规则"));
		// "短信已发送" must be the latest toast, after the per-number failure.
		assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
		assertEquals("18909090013;", Host.stub("GET", "/stub/shares?phone=18909090011"));
	}

	/** A guest (the frozen account starts as one) is asked to log in and nothing is sent. */
	@Test
	public void guestIsAskedToLogIn() {
		ShareSMS_Activity share = openShare("18901000002");
		// login_tips is shown to a guest.
		assertTrue(share.findViewById(R.id.login_tips).isShown());
		((EditText) share.findViewById(R.id.mobiles)).setText("18909090021");
		share.findViewById(R.id.send).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("还没登录，没办法送流量给你哦", ((TextView) dialog.findViewById(R.id.warmming)).getText().toString());
		dialog.findViewById(R.id.ok).performClick();
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries from=false; with a default of true, a missing extra would fail.
		assertFalse(login.getBooleanExtra("from", true));
		Host.run(500);
		// The run gives any send time to happen; nothing may reach SmsManager after the dialog.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}
}
