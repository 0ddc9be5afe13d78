/*
 * Shows the open, screenshot and share actions for one step of an app task, using ad details that
 * come from the host AppInfoUpdate activity. onCreateView binds the views and reads the app's
 * extras from the activity intent. onResume runs refreshState. While the ad detail is still null,
 * refreshState retries once a second through RegistFragmentHandler, until onPause removes message
 * 0. Once the detail is present, the open button is enabled only if the package is installed and
 * this step's index is at or below the finished count. Clicking open reports the event and
 * launches the app.
 */
package cn.syrotor.tao.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public final class RegistFragment extends Fragment implements View.OnClickListener {
	private String appName;
	private String packageName;
	private ImageView openButton;
	private ImageView screenshotButton;
	private ImageView shareButton;
	private AppInfoUpdate hostActivity;
	private AdDetailBean adBean;
	private int currentIndex;
	private TextView actionText;
	private boolean isInstalled;
	private long appId = -1L;
	private String volume, taskType;
	private List<TaskBean> taskList;

	/**
	 * currentIndex is the step this fragment stands for, and refreshState compares it with the
	 * ad's finished count.
	 */
	public static RegistFragment newInstance(int currentIndex) {
		RegistFragment fragment = new RegistFragment();
		fragment.currentIndex = currentIndex;
		return fragment;
	}

	Handler handler = new RegistFragmentHandler(this);

	/**
	 * The listeners are set again on every call, including each one-second retry.
	 */
	final void refreshState() {
		openButton.setOnClickListener(this);
		screenshotButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		adBean = this.hostActivity.getAdDetail();

		// A null detail queues message 0 after 1000 ms. The handler then calls this method again,
		// so the retry repeats until the detail exists or onPause removes it.
		if (adBean == null) {
			handler.sendEmptyMessageDelayed(0, 1000);
		} else {
			taskList = adBean.getList();
			isInstalled = AppInstaller.isInstalled(this.hostActivity,
					this.packageName);
			// The button starts disabled so that only the branches below can enable it. With a
			// finish count of 2, indexes 0 to 2 get the blue, enabled button, and index 3 stays
			// grey.
			openButton.setEnabled(false);

			if (isInstalled) {
				if (currentIndex < adBean.getFinishNum()) {
					Log.e("", "mCurrentIndex < mAdbean.getFinishNum()");
					this.actionText.setText(" 打开 ");
					openButton.setImageResource(R.drawable.selector_bluebtn_bg);
					openButton.setEnabled(true);
				} else if (currentIndex == adBean.getFinishNum()) {
					Log.e("", "mCurrentIndex == mAdbean.getFinishNum()");
					this.actionText.setText(" 打开");
					openButton.setImageResource(R.drawable.selector_bluebtn_bg);
					openButton.setEnabled(true);
				} else if (currentIndex > adBean.getFinishNum()) {
					Log.e("", "mCurrentIndex > mAdbean.getFinishNum()");
					this.actionText.setText(" 打开");
					openButton.setImageResource(R.drawable.task_greybtn_unuse);
					openButton.setEnabled(false);
				}

			} else {
				// If the app is not installed and no progress entry exists, the button turns grey.
				// If an entry exists, the button keeps the disabled state set above and the text
				// is left as it was.
				if (ApkDownloader.progressPercents.get(packageName) == null) {
					Log.e("", "Downloader.downloadMap.get(packageName) == null");
					this.actionText.setText(" 打开");
					openButton.setImageResource(R.drawable.task_greybtn_unuse);
					openButton.setEnabled(false);
				}

			}

		}

	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that is not an AppInfoUpdate throws ClassCastException here.
		this.hostActivity = (AppInfoUpdate) activity;

	}

	@Override
	public final void onClick(View view) {
		if (view == openButton) {
			PackageManager pm = this.hostActivity.getPackageManager();
			try {
				// The report goes out before the launch. Exceptions from the report, the launch
				// intent lookup or startActivity are caught and only printed.
				FailureReporter.report(this.hostActivity, appId,
						3, packageName);
				Intent intent = pm.getLaunchIntentForPackage(packageName);
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (view == screenshotButton) {
			this.hostActivity.showScreenshots();
		} else if (view == shareButton) {
			this.hostActivity.shareApp();
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// root view.
		View rootView = inflater.inflate(R.layout.fragment_action_regist, null);

		this.openButton = ((ImageView) rootView.findViewById(R.id.app_regist));
		this.shareButton = ((ImageView) rootView.findViewById(R.id.share));
		this.screenshotButton = ((ImageView) rootView
				.findViewById(R.id.app_screenshot));
		this.actionText = ((TextView) rootView.findViewById(R.id.regist));

		// getExtras() must not be null, because every read below dereferences it.
		appName = this.hostActivity.getIntent().getExtras().getString("appName");
		packageName = this.hostActivity.getIntent().getExtras().getString("packageName");
		volume = this.hostActivity.getIntent().getExtras().getString("volume");
		taskType = this.hostActivity.getIntent().getExtras().getString("taskType");
		try {
			// Bundle.getLong returns 0 for a missing key, so appId stays -1 only if this call
			// throws.
			appId = this.hostActivity.getIntent().getExtras().getLong("appId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();

		this.refreshState();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// The retry stops while paused; onResume starts it again.
		handler.removeMessages(0);
	}

}
