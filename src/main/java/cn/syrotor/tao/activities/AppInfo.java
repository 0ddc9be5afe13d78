/*
 * Shows the detail page for one app, which is shared as a promotion and downloaded and installed
 * from here. onCreate reads appName, packageName and volume from the launching intent, registers a
 * broadcast receiver for three actions, binds the views and calls loadDetail, which posts a JSON
 * request whose parsed AdDetailBean goes to AdDetailCallback. Every registered view reports to one
 * onClick, which opens a screenshot pager, toggles the description, shares text, or handles the
 * install button: it opens the installed app, asks for login, or starts a download. startDownload
 * and onCreate rely on ApkDownloader's static maps, keyed by package name, to know whether a
 * download is queued or running.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.AdDetailBean;
import cn.syrotor.tao.bean.TaskBean;
import cn.syrotor.tao.service.DownloadService;
import cn.syrotor.tao.util.AppInstaller;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.DownloadDir;
import cn.syrotor.tao.util.DownloadNotification;
import cn.syrotor.tao.util.FailureReporter;
import cn.syrotor.tao.util.StringUtils;
import cn.syrotor.tao.net.ApkDownloader;
import cn.syrotor.tao.net.NetTask;
import cn.syrotor.tao.net.TaskExecutor;
import cn.taoliuliang.tll.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppInfo extends FragmentActivity implements GestureDetector.OnGestureListener, View.OnClickListener {

	/**
	 * Clickable area whose share text is shorter than the one sent by shareButton.
	 */
	private LinearLayout shareLayout;
	/**
	 * Fed every touch by dispatchTouchEvent so that onFling can close the page; it is created at
	 * the end of onCreate.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Hidden as soon as the layout is set in onCreate.
	 */
	RelativeLayout parentLayout;
	/**
	 * Posted through handler 2 seconds after creation, only when a progress entry already exists
	 * for packageName; onDestroy removes it.
	 */
	DownloadProgressPoller pollTask;
	Handler handler = new DownloadHandler(this);
	private AppInfoReceiver downloadReceiver;
	AlertDialog loadingDialog;
	String fileNameTag;
	int finishCount = 0;
	/**
	 * Stays -1 when reading the extras throws. Bundle.getLong gives 0 when the "appId" key is
	 * absent, and loadDetail sends 0 as an empty string.
	 */
	long appId = -1;

	/**
	 * Must run after onCreate has bound the views and read packageName, because it registers
	 * listeners on those views and puts packageName into the request.
	 */
	final void loadDetail() {
		
		backButton.setImageResource(R.drawable.top_back);
		backButton.setOnClickListener(this);
		
		shareButton.setImageResource(R.drawable.share);
		shareButton.setOnClickListener(this);
		screenshotButton.setOnClickListener(this);
		installButton.setOnClickListener(this);
		appNameView.setText("详情");
		shareLayout.setOnClickListener(this);
		try {
			// A missing extras bundle throws here and is only printed, so appId keeps its -1 and
			// the code below still runs.
			appId = this.getIntent().getExtras().getLong("appId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		moreButton.setOnClickListener(this);
		try {
			// Catches the NullPointerException thrown when the extras or MainActivity's static
			// imageLoader is absent, so the page still loads without an icon.
			MainActivity.imageLoader.loadImage(this.getIntent().getExtras().getString("icon"), appIconView);
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		getSharedPreferences("cn.syrotor.tao.data", MODE_PRIVATE);
		IApplication application = (IApplication) getApplicationContext();
		String username = "";
		// phone is sent as an empty string for a guest.
		if (application.isLoggedIn()) {
			username = application.getAccount().getUsername();
		}
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("phone", username);
			jo.put("imeiNum", DeviceInfo.getImei(this));
			jo.put("packageName", packageName);
			// For example, a missing extra gives 0 and sends "", while a failed read leaves -1,
			// which is sent as the number -1.
			if (appId != 0) {
				jo.put("appId", appId);
			} else {
				jo.put("appId", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The whole JSON object travels as one form parameter named "p".
		list.add(new BasicNameValuePair("p", jo.toString()));
		// The response is parsed into AdDetailBean and handed to AdDetailCallback, which keeps a
		// reference to this activity.
		NetTask task = new NetTask(null, list, AdDetailBean.class, new AdDetailCallback(this));
		task.startAsync("https://api.example/client/product/v1/detail");

	}

	// 根据任务步骤状态显示完成情况和可获得的流量
	void showStepStatus(TaskBean bean) {
		// The "AF" check comes first and ignores appId. "AI" is tested only when appId is non-zero
		// and shows a warning with no volume. Every other case shows the step name from bean and
		// the volume that can be earned. adDetail must already be set.
		String appStepStatus = adDetail.getAppStepStatus();
		if (appStepStatus != null && appStepStatus.equals("AF")) {
			appDescView.setText("已完成，");
			String text = "已获得<font color='#1ba9ff'>" + StringUtils.stripTrailingZeroDecimal(volume) + "M</font>流量";
			appVolumeView.setText(Html.fromHtml(text));
			appDescView.setText("" + appDescView.getText());
			appDescView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_finish),
					null, null, null);
		} else if (appId != 0) {
			if (appStepStatus != null && appStepStatus.equals("AI")) {
				appDescView.setText("已通过其他途径安装，无法获得流量");
				appDescView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.gantanhao),
						null, null, null);
			} else {
				appDescView.setText(bean.getStepName());
				String text = "可获得<font color='#1ba9ff'>" + StringUtils.stripTrailingZeroDecimal(volume) + "M</font>流量";
				appVolumeView.setText(Html.fromHtml(text));
			}
		} else {
			appDescView.setText(bean.getStepName());
			String text = "可获得<font color='#1ba9ff'>" + StringUtils.stripTrailingZeroDecimal(volume) + "M</font>流量";
			appVolumeView.setText(Html.fromHtml(text));
		}
	}

	void reportDownload(Long appId) {
		// Uses action code 2, the same code onClick reports right after startDownload; opening an
		// installed app reports 3.
		reportAction(appId, 2);
	}

	private void reportAction(Long appId, int action) {
		// Every report carries this page's packageName, whatever appId is passed.
		FailureReporter.report(AppInfo.this, appId, action, packageName);
	}

	private boolean installLocalApk(File[] files, String ext) {
		String apkName;
		boolean installed = false;
		// An empty array skips the loop and returns false, which lets startDownload go on to a
		// real download.
		for (File f : files) {
			apkName = f.toString();
			// Only the first file whose path contains packageName plus fileNameTag and ends with
			// ext is installed. Its appId is recorded in installingAppIds under the package name.
			if (apkName.contains(packageName + fileNameTag) && apkName.endsWith(ext)) {
				AppInstaller.install(apkName, AppInfo.this);
				ApkDownloader.installingAppIds.put(packageName, appId);
				installed = true;
				break;
			}
		}
		return installed;
	}

	/**
	 * Steps run in a fixed order: check the SD card, start DownloadService, try a local APK, check
	 * the queue, and only then create a notification and start the download work.
	 */
	final void startDownload() {
		if (DeviceInfo.isSdCardMounted()) {

			File downloadDir = new File(DownloadDir.getDownloadDir());

			// listFiles returns null when the directory is missing or unreadable, and that case
			// shows the same SD card toast as an unmounted card.
			File[] files = downloadDir.listFiles();
			if (files == null) {
				Toast.makeText(this, "SD卡未挂载,请插入SD卡再重试", Toast.LENGTH_SHORT).show();
			} else {
				startService(new Intent(this, DownloadService.class));
				// 如果已经下载了该程序就直接安装
				if (!installLocalApk(files, "apk")) {
					// An entry in queuedAppIds means this package is already queued or
					// downloading, so no second download or notification is started.
					if (ApkDownloader.queuedAppIds.containsKey(packageName)) {
						Toast.makeText(this, "已加入下载队列，其他下载完成后将自动开始下载", Toast.LENGTH_SHORT).show();
						return;
					}
					// The notification id is appId cast to int, so a failed read gives id -1.
					final DownloadNotification n = new DownloadNotification(this, (int) appId, appName);
					// The icon loads on its own thread while DownloadStarter runs on TaskExecutor,
					// so neither blocks the UI thread.
					new Thread(new IconLoadTask(this, n)).start();
					TaskExecutor.execute(new DownloadStarter(this, n));
				}
			}
		} else {
			Toast.makeText(this, "SD卡未挂载,请插入SD卡再重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The first call sets descExpanded to true. Text longer than 150 characters is then clipped to
	 * 7 lines and labelled "展开", and shorter text hides the whole expand row. The next call raises
	 * the limit to 130 lines and changes the label to "收起".
	 */
	final void toggleDescription() {
		if (!descExpanded) {
			descExpanded = true;
			String desc = adDetail.getAppDesc();
			appDetailView.setText(desc);
			if (desc.length() > 150) {
				moreButton.setText("展开");
				appDetailView.setLines(7);
				((ImageView) findViewById(R.id.more_imv)).setImageResource(R.drawable.more_detail);
			} else {
				findViewById(R.id.un_parent).setVisibility(View.GONE);
			}
		} else {
			descExpanded = false;
			String desc = adDetail.getAppDesc();
			appDetailView.setText(desc);
			moreButton.setText("收起");
			// 展开后最多显示130行
			appDetailView.setMaxLines(130);
			((ImageView) findViewById(R.id.more_imv)).setImageResource(R.drawable.more_detail_un);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored and the event is still passed to super, so child views
		// get every touch as usual.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. The final else branch is reached by installButton, the
		// only registered view that no earlier branch matches.
		IApplication application = (IApplication) getApplicationContext();
		if (v == screenshotButton) {
			// The dialog is built on the first tap and reused on later taps.
			if (screenshotDialog != null) {
				screenshotDialog.show();
			} else if (adDetail != null) {
				String[] screenshotPaths = null;
				try {
					// The image string is a comma-separated list of paths; when it is null the
					// split throws, a toast is shown and no dialog is built.
					screenshotPaths = adDetail.getAppImage().split(",");
				} catch (Exception e) {
					Toast.makeText(this, "暂时没有截图", Toast.LENGTH_SHORT).show();
					return;
				}

				// show() creates the dialog window before its content and size are replaced below.
				screenshotDialog = new AlertDialog.Builder(this).show();

				View screenshotView = LayoutInflater.from(this).inflate(R.layout.screenshotdialog, null);
				ViewPager pager = (ViewPager) screenshotView.findViewById(R.id.viewpager);

				ImageView close = (ImageView) screenshotView.findViewById(R.id.close);
				close.setOnClickListener(new DismissClickListener(this));

				LinearLayout indicatorLayout = (LinearLayout) screenshotView.findViewById(R.id.points);
				List<ImageView> views = new ArrayList<ImageView>();

				// Creates the shared loader here when MainActivity has not done so.
				if (MainActivity.imageLoader == null) {
					MainActivity.initImageLoader(getSupportFragmentManager(), this);
				}
				MainActivity.imageLoader.setLoadingImage(R.drawable.info_default);
				ImageView iv = null;
				int i = 0;
				int screenshotCount = screenshotPaths.length;
				ViewGroup.LayoutParams params;
				while (i < screenshotCount) {
					iv = new ImageView(this);

					MainActivity.imageLoader.loadImage(screenshotPaths[i], iv);
					views.add(iv);

					// Each page gets a 10dp indicator dot; only the first starts enabled, matching
					// the pager's first page.
					params = new ViewGroup.LayoutParams((int) (DeviceInfo.getDensity(this) * 10),
							(int) (DeviceInfo.getDensity(this) * 10));
					ImageView point = new ImageView(this);

					point.setLayoutParams(params);
					point.setBackgroundResource(R.drawable.selector_lunb_bg);
					indicatorLayout.addView(point);
					if (i == 0) {
						point.setEnabled(true);
					} else {
						point.setEnabled(false);
					}
					i++;
				}
				// 创建viewpager adapter
				ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(this, views);
				// 设置adapter
				pager.setAdapter(pagerAdapter);

				Window window = screenshotDialog.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				window.setContentView(screenshotView);

				// The window is 260 by 450 dp, scaled by the screen density.
				window.setLayout((int) (DeviceInfo.getDensity(this) * 260), (int) (DeviceInfo.getDensity(this) * 450));

				// The listener switches which dot is enabled as the page changes.
				pager.setOnPageChangeListener(new PageIndicatorListener(this, indicatorLayout));

			}

		} else if (v == backButton) {
			finish();
		} else if(v == moreButton || v.getId() == R.id.app_detail){
			toggleDescription();
		}else if (v == shareButton) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享给好友");
			intent.putExtra(Intent.EXTRA_TEXT,
					"孟子曰：独乐乐不如众乐乐。我在淘流量又获得了"
							+ volume
							+ "M流量，好东西怎能独享，跟我一起乐起来吧！点击链接http://share.example/app下载淘流量客户端，就有30M免费流量拿，别说我没告诉你。@示例账号");
			startActivity(Intent.createChooser(intent, getTitle()));
		} else if (v == shareLayout) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享给好友");
			intent.putExtra(Intent.EXTRA_TEXT, "我正在使用淘流量，获得了" + volume + "M免费流量，快来加入一起淘流量吧");
			startActivity(Intent.createChooser(intent, getTitle()));
		} else {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean netOk = false;
			NetworkInfo info = manager.getActiveNetworkInfo();
			// Every install-button action needs an active connected network.
			if (info != null && info.isConnected()) {
				info.isRoaming();
				netOk = true;
			}
			if (!netOk) {
				Toast.makeText(this, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
			} else if (installed) {
				PackageManager pm = getPackageManager();
				try {
					// Action 3 is reported before launching. A null launch intent or a failed
					// start is caught and printed, so ForegroundWaiter then does not start.
					reportAction(appId, 3);
					Intent intent = pm.getLaunchIntentForPackage(packageName);
					AppInfo.this.startActivity(intent);
					ForegroundWaiter waiter = new ForegroundWaiter(this);
					new Thread(waiter).start();
				} catch (Exception exception) {
					exception.printStackTrace();
				}

			} else if (!application.isLoggedIn()) {
				// A guest gets a choice between logging in and continuing; the choice is handled
				// by LoginRedirectListener.
				DialogUtils.showConfirmDialogWithButtons(this, new LoginRedirectListener(this), "还没登录，没办法送流量给你哦", "登录",
						"继续下载");
			} else {
				startDownload();
				reportAction(appId, 2);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is registered here and unregistered in onDestroy, so the two must stay
		// paired.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appinfo);

		parentLayout = (RelativeLayout) findViewById(R.id.parent);
		parentLayout.setVisibility(View.GONE);

		this.downloadReceiver = new AppInfoReceiver(this);
		IntentFilter downloadFilter = new IntentFilter();
		downloadFilter.addAction("cn.syrotor.tao.getted");
		downloadFilter.addAction("cn.syrotor.tao.info");
		downloadFilter.addAction("cn.syrotor.tao.gettederror");
		this.registerReceiver(downloadReceiver, downloadFilter);
		try {
			loadingDialog = DialogUtils.showLoadingDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		appNameView = (TextView) findViewById(R.id.app_name);
		appDescView = (TextView) findViewById(R.id.app_desc);
		totalFlowView = (TextView) findViewById(R.id.app_flow_total);
		flowStepView = (TextView) findViewById(R.id.flow_step_desc);
		appVolumeView = (TextView) findViewById(R.id.app_volume);
		appCompanyView = (TextView) findViewById(R.id.app_company);
		appNameLabel = (TextView) findViewById(R.id.appname);
		appSizeView = (TextView) findViewById(R.id.appsize);
		appDetailView = (TextView) findViewById(R.id.app_detail);
		appIconView = (ImageView) findViewById(R.id.app_icon);
		backButton = (ImageView) findViewById(R.id.change_num);
		taskInfoButton = (ImageView) findViewById(R.id.task_info);
		shareButton = (ImageView) findViewById(R.id.settings);
		screenshotButton = (ImageView) findViewById(R.id.app_screenshot);
		installButton = (ImageView) findViewById(R.id.app_install);
		shareLayout = (LinearLayout) findViewById(R.id.shareParent);
		moreButton = (TextView) findViewById(R.id.more);
		installDesc = (TextView) findViewById(R.id.install_desc);

		// These extras are read before loadDetail runs, because the request and showStepStatus
		// depend on them.
		appName = this.getIntent().getExtras().getString("appName");
		packageName = this.getIntent().getExtras().getString("packageName");
		volume = this.getIntent().getExtras().getString("volume");
		appDetailView.setOnClickListener(this);

		// A progress entry means this package is already downloading, so the button is disabled
		// and polling starts 2000 ms later.
		if (ApkDownloader.progressPercents.get(packageName) != null) {
			// 两秒后刷新下载进度
			pollTask = new DownloadProgressPoller(this);
			handler.postDelayed(pollTask, 2000L);
			installDesc.setText("下载中");
			installButton.setEnabled(false);
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		loadDetail();
		// The detector only exists from here on, after the layout and the request are set up.
		gestureDetector = new GestureDetector(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is always unregistered. The bitmaps are cleared and the poller removed only
		// when previewImage has been set.
		this.unregisterReceiver(downloadReceiver);
		if (previewImage != null) {
			previewImage.setImageBitmap(null);
			appIconView.setImageBitmap(null);
			screenshotButton.setImageBitmap(null);
			installButton.setImageBitmap(null);
			backButton.setImageBitmap(null);
			shareButton.setImageBitmap(null);
			handler.removeCallbacks(pollTask);
			screenshotDialog = null;
			System.gc();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A rightward fling of more than 50 px with a vertical speed below 100 closes the page.
		// For example, x going from 100 to 180 with velocityY 40 finishes the activity, and the
		// method returns false either way.
		if ((e2.getX() - e1.getX()) > 50 && Math.abs(velocityY) < 100) {
			AppInfo.this.finish();
			return false;
		} else {
			return false;
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the page. If the app is not installed and no download is in
		// progress, the install look is restored; during a download the disabled state set in
		// onCreate is left alone.
		installed = AppInstaller.isInstalled(this, packageName);
		if (installed) {
			installButton.setImageResource(R.drawable.open);
			installDesc.setText(" 打开 ");
		} else if (ApkDownloader.progressPercents.get(packageName) == null) {
			installButton.setBackgroundResource(R.drawable.download_selector);
			installButton.setImageResource(R.drawable.download_src);
			installDesc.setText(" 安装 ");
		}

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Tracks which of the two states toggleDescription shows next.
	 */
	private boolean descExpanded = false;
	/**
	 * Read by showStepStatus, toggleDescription and the screenshot button; the screenshot branch
	 * checks it for null.
	 */
	AdDetailBean adDetail;
	String appName;
	String packageName;
	String volume;
	private TextView appNameView;

	private TextView appDetailView;

	private TextView totalFlowView;

	private TextView flowStepView;

	TextView appVolumeView;

	TextView appCompanyView;

	TextView appNameLabel;

	TextView appSizeView;

	private ImageView appIconView;

	private ImageView backButton;

	private ImageView taskInfoButton;

	private ImageView shareButton;

	private ImageView screenshotButton;

	ImageView installButton;
	/**
	 * Result of AppInstaller.isInstalled, updated in onResume, which decides whether onClick opens
	 * the app or downloads it.
	 */
	private boolean installed;

	TextView moreButton;
	ImageView previewImage;
	/**
	 * Cached after the first build so later screenshot taps only call show(); onDestroy sets it to
	 * null during cleanup.
	 */
	AlertDialog screenshotDialog;
	TextView installDesc;
	TextView appDescView;
	List<TaskBean> taskList;
}
