/*
 * Action panel for a task step that asks the user to open an installed app again after a wait.
 * onCreateView binds the views and reads packageName and appId from the host intent. onResume sets
 * the listeners and runs refreshState, which retries every second through RestartDurationHandler
 * until the ad detail exists. For the current step (index equal to the finish count), refreshState
 * starts a CountdownRunnable that tracks the activity's cycle time. Earlier steps get an enabled
 * button and later steps a grey one. Opening the app reports it and starts a RestartUsageWatcher
 * thread that times how long the app is used.
 */
package cn.syrotor.tao.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrotor.tao.activities.AppInfoUpdate;
import cn.syrotor.tao.bean.AdDetailBean;
import cn.syrotor.tao.bean.TaskBean;
import cn.syrotor.tao.util.AppInstaller;
import cn.syrotor.tao.util.FailureReporter;
import cn.syrotor.tao.net.ApkDownloader;
import cn.taoliuliang.tll.R;

import java.util.List;

public final class RestartDurationFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * These package-private fields are shared with CountdownRunnable, RestartUsageWatcher and
	 * RestartUsageReporter, which read or write them directly.
	 */
	String packageName;
	ImageView openButton;
	TextView durationText;
	ImageView durationImage;
	AppInfoUpdate hostActivity;
	long remainingTime;
	private ImageView shareButton;
	private AdDetailBean adBean;
	private int currentIndex;
	long appId = -1L;
	List<TaskBean> taskList;

	public static RestartDurationFragment newInstance(int currentIndex) {
		RestartDurationFragment fragment = new RestartDurationFragment();
		fragment.currentIndex = currentIndex;
		return fragment;
	}

	Handler handler = new RestartDurationHandler(this);

	private boolean isInstalled;

	// Countdown label for the given remaining seconds; "0" once the app may be opened.
	static String getTimeRemaining(long seconds) {
		// Every bucket rounds up. 45 s gives "  45 秒后打开", and 150 s gives minutes 2, so "  3
		// 分钟后打开". From 86400 to 89999 s (hours == 24) the label is "  1 天后打开". 100000 s is 27
		// hours, so days is 1 and the label is "  2 天后打开". A negative input falls through with
		// days 0 and gives "  1 天后打开".
		long minutes = seconds / 60L;
		int hours = (int) (minutes / 60L);
		int days = hours / 24;
		if (seconds == 0L) {
			return "0";
		} else if (seconds < 60L && seconds > 0L) {
			return "  " + seconds + " 秒后打开";
		} else if (minutes < 60L && minutes >= 1L) {
			return "  " + (minutes + 1L) + " 分钟后打开";
		} else if (hours < 24 && hours > 0) {
			return "  " + (hours + 1) + " 小时后打开";
		} else if (hours == 24) {
			return "  " + days + " 天后打开";
		}
		return "  " + (days + 1) + " 天后打开";
	}

	final void refreshState() {

		adBean = this.hostActivity.getAdDetail();

		if (adBean == null) {
			handler.sendEmptyMessageDelayed(0, 1000);
		} else {
			taskList = adBean.getList();

			isInstalled = AppInstaller.isInstalled(this.hostActivity, this.packageName);

			if (isInstalled) {
				if (currentIndex == adBean.getFinishNum()) {
					// Each call that lands here posts another self-reposting CountdownRunnable,
					// with no delay before its first run.
					openButton.postDelayed(new CountdownRunnable(this), 0L);
				} else if (currentIndex < adBean.getFinishNum()) {
					durationText.setText("  打开 ");
					openButton.setImageResource(R.drawable.selector_bluebtn_bg);
					durationImage.setVisibility(View.GONE);
					openButton.setEnabled(true);
				} else if (currentIndex > adBean.getFinishNum()) {
					durationText.setText("  打开");
					openButton.setImageResource(R.drawable.task_greybtn_unuse);
					openButton.setEnabled(false);
				}

			} else {
				// If the app is not installed and has no download entry, the button turns grey.
				// Otherwise the button is left as it was.
				if (ApkDownloader.progressPercents
						.get(packageName) == null) {
					openButton.setImageResource(R.drawable.task_greybtn_unuse);
					openButton.setEnabled(false);
				}

			}

		}

	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = (AppInfoUpdate) activity;
	}

	@Override
	public final void onClick(View view) {
		if (view == openButton) {
			PackageManager pm = this.hostActivity.getPackageManager();
			try {
				FailureReporter.report(this.hostActivity, this.appId,
						3, this.packageName);

				Intent intent = pm.getLaunchIntentForPackage(this.packageName);
				startActivity(intent);
				// The watcher thread reads taskList, which only refreshState sets once the ad
				// detail has loaded.
				new Thread(new RestartUsageWatcher(this)).start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (view == shareButton) {
			this.hostActivity.shareApp();
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_action_restart_duration, null);
		this.openButton = ((ImageView) rootView.findViewById(R.id.open_duration));
		this.shareButton = ((ImageView) rootView.findViewById(R.id.share));
		this.durationText = ((TextView) rootView.findViewById(R.id.open_duration_tv));
		durationImage = (ImageView) rootView.findViewById(R.id.img_duration);

		packageName = this.hostActivity.getIntent().getExtras().getString("packageName");

		try {
			// Bundle.getLong returns 0 for a missing key, so the -1 default survives only if this
			// call throws.
			appId = this.hostActivity.getIntent().getExtras().getLong("appId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The listeners are attached on resume, after onCreateView has bound both buttons.
		this.openButton.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		this.refreshState();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// The retry stops while paused; onResume starts it again.
		handler.removeMessages(0);
	}

}
