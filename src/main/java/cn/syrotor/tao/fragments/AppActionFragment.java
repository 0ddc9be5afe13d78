/*
 * Drives the install or open button on an app's detail screen inside an AppInfoUpdate activity.
 * onCreateView reads the app name, package and id from the activity's intent extras, and if
 * ApkDownloader already tracks a percentage for that package it shows it. onResume calls
 * refreshState, which posts a delayed message to refreshHandler until the activity has an ad
 * detail, then labels the button as install, open, or open with a remaining time. A tap checks the
 * network and then launches the installed app, prompts a logged-out user to log in, or starts a
 * download. Download state is shared through ApkDownloader's static maps.
 */
package cn.syrotor.tao.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.syrotor.tao.activities.AppInfoUpdate;
import cn.syrotor.tao.activities.DianLeList;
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
import cn.syrotor.tao.util.ProgressBitmaps;
import cn.syrotor.tao.net.ApkDownloader;
import cn.syrotor.tao.net.TaskExecutor;
import cn.taoliuliang.tll.R;

import com.beyonding.AdType;
import com.beyonding.Yobvqc;

import java.io.File;
import java.util.List;

/**
 * AppActionFragment
 */
public final class AppActionFragment extends Fragment implements
		View.OnClickListener {

	private ImageView screenshotButton;
	// 程序包名
	String packageName;
	// 应用名
	private String appName;
	// 应用id
	long appId = -1;
	// 任务列表中的位置
	int position;
	// 更新界面的handler
	Handler refreshHandler = new RefreshHandler(this);
	// 显示下载进度的handler
	Handler updateHandler = new DownloadHandler(this);
	/**
	 * Assigned in onAttach; onCreateView, refreshState, startDownload and onClick all read it, so
	 * they need the fragment to be attached first.
	 */
	AppInfoUpdate activity;
	/** 取得的传来的广告内容 */
	AdDetailBean detail;
	/** 任务列表 */
	List<TaskBean> taskList;
	// 表示当前的应用是否已经安装好了
	private boolean installed;
	ImageView installButton;
	TextView openText;
	/**
	 * Created in onCreateView only when a download of this package is already in progress, and
	 * posted on updateHandler two seconds later.
	 */
	ProgressPoller updateTask;
	/**
	 * Combined with packageName to match cached download file paths in installFromCache.
	 */
	String fileInfix;

	private ImageView shareButton;

	/**
	 * @param position
	 *            传入的值
	 * @return AppActionFragment
	 */
	public static AppActionFragment newInstance(int position) {
		// position is used in refreshState both as an index into the detail's task list and as the
		// value compared with the detail's finish count.
		AppActionFragment fragment = new AppActionFragment();
		fragment.position = position;
		return fragment;
	}

	final void refreshState() {
		// setOnClickListener replaces any earlier listener, so setting the listeners again on
		// every resume does not stack them.
		installButton.setOnClickListener(this);
		screenshotButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		detail = activity.getAdDetail();
		if (detail == null) {
			// With no ad detail yet, message 0 goes to refreshHandler one second later; onPause
			// removes it.
			refreshHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			taskList = detail.getList();
			installed = AppInstaller.isInstalled(activity, packageName);
			// 判断是否安装了
			System.out.println(packageName + "--------->>>>>" + installed);
			// For an installed app, a task counts as done once getFinishNum() exceeds position;
			// for example, finishNum 2 gives plain "open" for positions 0 and 1.
			if (installed) {
				installButton.setImageResource(R.drawable.selector_bluebtn_bg);
				// 不需要下载
				if (detail.getFinishNum() > position) {
					// 已经激活
					openText.setText(" 打开 ");
					installButton
							.setImageResource(R.drawable.selector_bluebtn_bg);
					installButton.setEnabled(true);
				} else {
					// 没有激活
					installButton
							.setImageResource(R.drawable.selector_bluebtn_bg);
					installButton.setEnabled(true);
					if (taskList.get(position).getStepTime().equals("0")) {
						openText.setText(" 打开");
					} else {
						// Because && binds tighter than ||, the plain label is used when the step
						// status is "AI", when the user is logged out, or when the activity came
						// from an ad.
						if (detail.getAppStepStatus() != null
								&& detail.getAppStepStatus().equals("AI")
								|| !((IApplication) activity
										.getApplicationContext()).isLoggedIn()
								|| activity.isFromAd()) {
							// 不需要显示时间的情况
							openText.setText(" 打开");
						} else {
							// Long.parseLong throws NumberFormatException if the step time string
							// is not a whole number.
							long lastTime = Long.parseLong(taskList
									.get(position).getStepTime());
							String timeString = null;
							// Remaining seconds are shown in a single unit, rounded up. For
							// example, 90 s gives lastMinute 1 with a remainder, so "2分钟"; 3600 s
							// gives exactly "1小时"; 90000 s gives lastHour 25 and lastDay 1 with a
							// remainder, so "2天".
							long lastMinute = lastTime / 60;
							long lastHour = lastMinute / 60;
							int lastDay = (int) lastHour / 24;
							if (lastTime == 0) {
								timeString = "0";
							} else if (lastTime < 60 && lastTime > 0) {
								timeString = lastTime + "秒";
							} else if (lastMinute < 60 && lastMinute >= 1) {
								if (lastTime % 60 == 0) {
									timeString = lastMinute + "分钟";
								} else {
									timeString = lastMinute + 1 + "分钟";
								}
							} else if (lastHour < 24 && lastHour > 0) {
								if (lastTime % 3600 == 0) {
									timeString = lastHour + "小时";
								} else {
									timeString = lastHour + 1 + "小时";
								}
							} else {
								if (lastTime % (3600 * 24) == 0) {
									timeString = lastDay + "天";
								} else {
									timeString = lastDay + 1 + "天";
								}
							}

							openText.setText(" 打开" + timeString);
						}
					}
				}
			} else {
				// 没有安装
				if (ApkDownloader.progressPercents.get(packageName) == null) {
					installButton
							.setImageResource(R.drawable.selector_bluebtn_bg);
					openText.setText(" 安装 ");
				}
			}
		}
	}

	/**
	 * onClick passes action code 3 when opening an installed app and 2 when starting a download.
	 */
	void reportAction(Long id, int actionType) {
		FailureReporter.report(activity, id, actionType, packageName);
	}

	/**
	 * 在下载目录中查找已下载的文件并安装.
	 * 
	 * @param fileArray
	 *            File[]
	 * @param suffix
	 *            文件的格式后缀
	 * @return 是否找到并安装
	 */
	private boolean installFromCache(File[] fileArray, String suffix) {
		// The first file whose path contains packageName + fileInfix and ends with the suffix is
		// installed. appId is then recorded under the package in installingAppIds and queuedAppIds.
		for (File file : fileArray) {
			String str = file.toString();
			// 下载过,在apk下载的目录查找开头名字为包名的地方
			if (str.contains(packageName + fileInfix) && str.endsWith(suffix)) {
				AppInstaller.install(str, activity);
				ApkDownloader.installingAppIds.put(packageName, appId);
				ApkDownloader.queuedAppIds.put(packageName, appId);
				return true;
			}
		}
		return false;
	}

	/**
	 * 开始下载.
	 */
	final void startDownload() {
			// Ad-sourced entries hand the download to the Yobvqc SDK and skip every local step
			// below.
			if (activity.isFromAd()) {
				Yobvqc.download(activity, activity.getOfferAd(),
						AdType.ADLIST, DianLeList.getInstance());
				return;
			}
			if (!DeviceInfo.isSdCardMounted()) {
				Toast.makeText(activity, "SD卡未挂载,请插入SD卡再重试", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			File downloadDir = new File(DownloadDir.getDownloadDir());

			// 取得文件夹内的apk文件
			File[] fileArray = downloadDir.listFiles();
			// listFiles returns null when the directory does not exist or cannot be read; this
			// case shows the same SD card message.
			if (fileArray == null) {
				Toast.makeText(this.activity, "SD卡未挂载,请插入SD卡再重试",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Intent downloadIntent = new Intent(activity,
					DownloadService.class);
			// The download service is started before the cache lookup, so it is running even when
			// a cached APK is installed instead.
			activity.startService(downloadIntent);
			// 下载过,在apk下载的目录查找开头名字为包名的地方
			if (installFromCache(fileArray, "apk")) {
				return;
			}

			// A package already present in queuedAppIds is not started again; the user is told it
			// is waiting in the queue.
			if (ApkDownloader.queuedAppIds.containsKey(packageName)) {
				Toast.makeText(activity, "已加入下载队列，其他下载完成后将自动开始下载",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// appId is narrowed to int for the notification, so an id beyond int range wraps
			// around.
			DownloadNotification downloadNotification = new DownloadNotification(
					activity, (int)appId, appName);
			// The icon loads on its own thread while DownloadStarter runs on TaskExecutor; both
			// use the same notification object.
			Thread iconLoadThread = new Thread(new IconLoader(this,downloadNotification));
			iconLoadThread.start();

			TaskExecutor.execute(new DownloadStarter(this,
					downloadNotification));
	}

	@Override
	public final void onAttach(Activity a) {
		super.onAttach(a);
		// The cast requires the host to be AppInfoUpdate; any other activity throws
		// ClassCastException here.
		activity = ((AppInfoUpdate) a);

	}

	@Override
	public final void onClick(View view) {
		if (view == installButton) {
			boolean isLogined = ((IApplication) activity
					.getApplicationContext()).isLoggedIn();
			NetworkInfo info = ((ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			boolean netConnected = false;
			boolean roaming = false;
			if (info != null && info.isConnected()) {
				netConnected = true;
				roaming = info.isRoaming();
			}
			// Without an active connected network, nothing is launched, downloaded or reported.
			if (!netConnected) {
				Toast.makeText(activity, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (installed) {
				PackageManager pm = activity.getPackageManager();
				try {
					// The open action is reported before the launch; if launching throws, the
					// exception is printed and the UsageWatcher thread is not started.
					reportAction(appId, 3);
					Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
					startActivity(launchIntent);
					Thread usageWatcherThread = new Thread(new UsageWatcher(
							this));
					usageWatcherThread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A logged-out user gets a login prompt with LoginRedirectCallback instead of a
				// download; the UsageWatcher thread below starts in both cases.
				if (!isLogined) {
					DialogUtils.showConfirmDialogWithButtons(
							activity,
							new LoginRedirectCallback(this),
							"还没登录，没办法送流量给你哦", "登录", "继续");
				} else {
					startDownload();
					reportAction(appId, 2);
				}
				Thread usageWatcherThread = new Thread(new UsageWatcher(this));
				usageWatcherThread.start();
			}
		} else if (view == screenshotButton) {
			activity.showScreenshots();
		} else if (view == shareButton)//分享图标
		{
			activity.shareApp();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_action_instal, null);
		installButton = (ImageView) view.findViewById(R.id.app_install);
		shareButton = (ImageView) view.findViewById(R.id.share);
		screenshotButton = (ImageView) view.findViewById(R.id.app_screenshot);
		openText = ((TextView) view.findViewById(R.id.install_open));
		// getExtras() must return a Bundle, otherwise these calls throw; AdItemClickListener
		// builds one with these keys.
		appName = activity.getIntent().getExtras().getString("appName");
		packageName = activity.getIntent().getExtras().getString("packageName");
		activity.getIntent().getExtras().getString("volume");
		activity.getIntent().getExtras().getString("taskType");
		try {
			// Bundle.getLong returns 0 for a missing key, so appId keeps -1 only when this call
			// throws.
			appId = activity.getIntent().getExtras().getLong("appId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// While a download of this package is tracked, the button shows a progress bitmap with the
		// same percentage as text and is disabled.
		if (ApkDownloader.progressPercents.get(packageName) != null) {
			updateTask = new ProgressPoller(this);
			updateHandler.postDelayed(updateTask, 2000);
			Bitmap progressBitmap = ProgressBitmaps.createProgressBar(activity,
					ApkDownloader.progressPercents.get(packageName));
			this.installButton.setImageBitmap(progressBitmap);
			this.openText
					.setText(String.valueOf(ApkDownloader.progressPercents
							.get(packageName)) + "%");
			installButton.setEnabled(false);
		}

		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Running refreshState on every resume re-checks whether the package is installed, so the
		// label follows changes made while the screen was away.
		refreshState();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// The retry stops while paused; onResume starts it again.
		refreshHandler.removeMessages(0);
	}
}
