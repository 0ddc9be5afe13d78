/*
 * Builds the main screen: a drawer menu plus three tab fragments. All three fragments are added
 * once in onCreate and afterwards only shown or hidden, so each tab keeps its state across
 * switches. onClick routes tab and menu taps; menu actions end by posting a message to
 * drawerHandler, while tab taps and the drawer opener return before that. refreshMenu runs on
 * every onResume and after logout, so the menu follows the login state held by IApplication. The
 * receiver registered in onCreate for the getvolume and exit actions is unregistered in onDestroy,
 * which also releases the free-volume fragment.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.fragments.FreeVolumeFragment;
import cn.syrotor.tao.fragments.OrderVolumeFragment;
import cn.syrotor.tao.fragments.VolumeFragment;
import cn.syrotor.tao.service.AdApi;
import cn.syrotor.tao.service.UserActionApi;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.ImageLoader;
import cn.taoliuliang.tll.R;

/** 主界面：侧边菜单和三个标签页（我的流量、免费流量、购买流量） */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Static and shared across the app; initImageLoader creates it at most once and never replaces
	 * it.
	 */
	public static ImageLoader imageLoader;
	/**
	 * Replaced each time a MainActivity is created, so static readers always see the footer view
	 * of the newest activity.
	 */
	public static FooterHelper footerHelper;
	public static boolean upgradeStarted = false;
	public static boolean downloading = false;

	DrawerLayout drawerLayout;
	Handler drawerHandler = new MainDrawerHandler(this);
	/**
	 * Parallel to tabIds: index i in one matches index i in the other, and onClick, switchTab and
	 * onDestroy rely on 0 being volume, 1 free and 2 order.
	 */
	private final Fragment[] tabs = new Fragment[3];
	private final int[] tabIds = { R.id.tab_volume, R.id.tab_free, R.id.tab_order };
	private MainVolumeReceiver volumeReceiver;

	/**
	 * The FragmentManager and Context arguments are not used; only the null check matters, so
	 * repeated calls keep the first loader.
	 */
	public static void initImageLoader(FragmentManager fm, Context context) {
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// NotifyReceiver sets this extra when it opens the screen from a notification, so the
		// app's notifications are cleared first.
		if (getIntent().getBooleanExtra("fromNotify", false)) {
			((IApplication) getApplication()).clearNotifications();
		}
		initImageLoader(getSupportFragmentManager(), this);
		footerHelper = new FooterHelper(findViewById(R.id.footer));
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
		tabs[0] = new VolumeFragment();
		tabs[1] = new FreeVolumeFragment();
		tabs[2] = new OrderVolumeFragment();
		// Every fragment is added in one transaction and only tab 0 is left visible; switchTab
		// later assumes all three are already added.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			ft.add(R.id.content, tabs[i]);
			if (i != 0) {
				ft.hide(tabs[i]);
			}
			findViewById(tabIds[i]).setOnClickListener(this);
		}
		ft.commit();
		// Marks the first tab view selected so it matches the only fragment left visible.
		findViewById(tabIds[0]).setSelected(true);
		int[] clickIds = { R.id.menu_open, R.id.menu_orders, R.id.menu_settings, R.id.menu_share,
				R.id.menu_logout, R.id.menu_card, R.id.menu_package };
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}
		// Login and my-volume have their own listeners and are not in clickIds, so onClick never
		// sees them.
		findViewById(R.id.menu_login).setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.menu_myvolume).setOnClickListener(new VolumeClickListener(this));
		// The advert image loaded by AdApi is placed into the menu_ad view through
		// AdImageCallback.
		AdApi.requestAdverts(this, new AdImageCallback(this, (ImageView) findViewById(R.id.menu_ad)), 2);

		volumeReceiver = new MainVolumeReceiver(this);
		IntentFilter filter = new IntentFilter("cn.syrotor.tao.getvolume");
		filter.addAction("cn.syrotor.exit");
		registerReceiver(volumeReceiver, filter);

		UserActionApi.requestUpdate(this, new VersionCheckCallback(this));

		SharedPreferences sp = getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
		// first_use defaults to true, so a fresh install with no stored value starts
		// InstalledAppsTask on a background thread; this method does not clear the flag.
		if (PrefUtils.getBoolean(sp, "first_use", true)) {
			new Thread(new InstalledAppsTask(this)).start();
		}
		View guide = findViewById(R.id.guide_menu);
		// Each guide overlay is shown only while its own flag is unset or true, and each gets its
		// own hide listener.
		if (PrefUtils.getBoolean(sp, "guid_show", true)) {
			guide.setVisibility(View.VISIBLE);
			guide.setOnClickListener(new GuideHideListener(this, guide));
		}
		View guide1 = findViewById(R.id.guide_tab);
		if (PrefUtils.getBoolean(sp, "guid_show1", true)) {
			guide1.setVisibility(View.VISIBLE);
			guide1.setOnClickListener(new GuideHideClickListener(this, guide1, sp));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a login or logout done in another activity is
		// reflected in the menu.
		refreshMenu();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; the cast that follows relies on
		// tabs[1] always holding a FreeVolumeFragment.
		unregisterReceiver(volumeReceiver);
		((FreeVolumeFragment) tabs[1]).release();
	}

	/** 菜单：游客显示登录按钮，已登录显示手机号和只对用户开放的项 */
	final void refreshMenu() {
		IApplication app = (IApplication) getApplicationContext();
		boolean logged = app.isLoggedIn();
		findViewById(R.id.menu_login).setVisibility(logged ? View.GONE : View.VISIBLE);
		TextView phone = (TextView) findViewById(R.id.menu_phone);
		phone.setVisibility(logged ? View.VISIBLE : View.GONE);
		// The account is only read when logged in; a guest gets an empty string.
		phone.setText(logged ? app.getAccount().getUsername() : "");
		findViewById(R.id.menu_myvolume).setVisibility(logged ? View.VISIBLE : View.GONE);
		findViewById(R.id.menu_orders).setVisibility(logged ? View.VISIBLE : View.GONE);
		findViewById(R.id.menu_card).setVisibility(logged ? View.VISIBLE : View.GONE);
		findViewById(R.id.menu_package).setVisibility(logged ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.menu_logout)).setText(logged ? "注销" : "登录");
	}

	/**
	 * Shows exactly one fragment, hides the rest and selects only the matching tab view; an index
	 * outside 0 to 2 hides every tab and selects none.
	 */
	public void switchTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			if (i == index) {
				ft.show(tabs[i]);
			} else {
				ft.hide(tabs[i]);
			}
			findViewById(tabIds[i]).setSelected(i == index);
		}
		ft.commit();
	}

	/** 注销后刷新菜单，免费流量列表按游客重新加载 */
	void onLoggedOut() {
		refreshMenu();
		sendBroadcast(new Intent("cn.syrotor.tao.flush"));
	}

	void callHotline() {
		Intent intent = new Intent("android.intent.action.DIAL");
		intent.setData(Uri.parse("tel:4000000000"));
		startActivity(intent);
	}

	private void showShareList() {
		// show() is called first so the dialog window exists; its content is then replaced by the
		// main_share layout, whose close and cancel buttons both dismiss this same dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).show();
		View layout = LayoutInflater.from(this).inflate(R.layout.main_share, null);
		dialog.getWindow().setContentView(layout);
		ListView list = (ListView) layout.findViewById(R.id.share_list);
		list.setAdapter(new ShareAdapter(this));
		list.setOnItemClickListener(new MainMenuItemClickListener(this, dialog));
		layout.findViewById(R.id.share_close).setOnClickListener(new DialogDismissListener(this, dialog));
		layout.findViewById(R.id.share_cancel).setOnClickListener(new DismissDialogListener(this, dialog));
	}

	@Override
	public void onClick(View v) {
		// Read before the switch but only used by the logout item to choose between the logout and
		// login prompts.
		boolean logged = ((IApplication) getApplicationContext()).isLoggedIn();
		switch (v.getId()) {
		// Tab taps and the drawer opener return early, so only menu items and unmatched ids reach
		// the drawerHandler message at the end.
		case R.id.tab_volume:
			switchTab(0);
			return;
		case R.id.tab_free:
			switchTab(1);
			return;
		case R.id.tab_order:
			switchTab(2);
			return;
		case R.id.menu_open:
			drawerLayout.openDrawer(Gravity.LEFT);
			return;
		case R.id.menu_orders:
			startActivity(new Intent(this, OrderHistory_Activity.class));
			break;
		case R.id.menu_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.menu_share:
			showShareList();
			break;
		case R.id.menu_card:
			// 申请流量卡要看可兑换流量，与兑换页同一个键
			startActivity(new Intent(this, AskForCard.class).putExtra("avilibleVolume",
					((IApplication) getApplicationContext()).getAccount().getEarnVolume()));
			break;
		case R.id.menu_package:
			startActivity(new Intent(this, FlowDetailActivity.class));
			break;
		case R.id.menu_logout:
			if (logged) {
				DialogUtils.showConfirmDialog(this, new LogoutCallback(this), "确定注销当前帐号吗？");
			} else {
				DialogUtils.showConfirmDialog(this, new MainLoginCallback(this), "您还没有登录，现在登录吗？");
			}
			break;
		}
		// Reached after every menu action and for any id the switch does not match; message 0 is
		// handled by MainDrawerHandler.
		drawerHandler.sendEmptyMessage(0);
	}

}
