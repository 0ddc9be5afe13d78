/*
 * Shows one app task's detail screen and walks the user through its steps. onCreate reads the
 * launch extras, registers the receiver and shows the loading dialog. Each onResume calls
 * loadAppInfo. For ad-sourced tasks it builds a one-step detail locally and calls refreshSteps at
 * once; otherwise it posts a JSON request handled by AdDetailUpdateCallback. refreshSteps builds
 * the step tab row and picks a content/action fragment pair from finishNum and taskType.
 * Horizontal flings reuse the same show helpers to move between tabs. Both back paths finish the
 * activity and start MainLaunchThread.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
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
import cn.syrotor.tao.bean.PushMessageBean;
import cn.syrotor.tao.bean.TaskBean;
import cn.syrotor.tao.fragments.AppActionFragment;
import cn.syrotor.tao.fragments.DurationStepFragment;
import cn.syrotor.tao.fragments.InstallStepFragment;
import cn.syrotor.tao.fragments.RegistFragment;
import cn.syrotor.tao.fragments.RegistStepFragment;
import cn.syrotor.tao.fragments.RestartDurationFragment;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.PushNotifier;
import cn.syrotor.tao.net.NetTask;
import cn.taoliuliang.tll.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppInfoUpdate extends FragmentActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener {

	/**
	 * Set in onCreate to 20% of the display width in pixels. onFling uses it both as the least
	 * horizontal travel and the most vertical drift, e.g. 1080 px wide gives 216.
	 */
	private static int swipeThreshold;
	AlertDialog loadingDialog;
	AlertDialog screenshotDialog; // 截图弹窗
	ImageView backButton; // 后退按钮
	private Fragment currentFragment; // 当前显示的Fragment
	/**
	 * 0 after a left fling, 1 after a right fling; replaceContentFragment picks its animations
	 * from it. Before any fling it is 0, so the first replacement uses the left-fling animation.
	 */
	private int slideDirection;
	private TextView titleText; // 标题
	private LinearLayout stepTabLayout; // 流程Tab布局
	private TextView stepNumText; // 流程Tab编号
	private TextView stepGuideText; // 任务引导
	private UpdateReceiver actionReceiver;
	private InstallStepFragment stepFragment;
	private List<TaskBean> taskBeans;
	private String appName;
	private String packageName;
	private String volume;
	private String taskType;
	/**
	 * Tab currently shown. onFling keeps it within 0..taskBeans.size()-1, and refreshSteps resets
	 * it to finishNum while finishNum < size, and to 0 once every step is finished.
	 */
	private int stepIndex = 0;
	private GestureDetector gestureDetector; // 手势
	/**
	 * Overwritten in loadAppInfo from the "appId" extra. Bundle.getLong yields 0 when the key is
	 * absent, which loadAppInfo sends as an empty string.
	 */
	private long appId = -1;
	RelativeLayout parentLayout;
	/**
	 * Parsed from the current step's cycle text in refreshSteps (C2 at finishNum 1, P3 at
	 * finishNum 2); otherwise it stays 0.
	 */
	long cycleTime = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!fromAd) {
			gestureDetector.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	AdDetailBean adDetail; // 下载详情

	public final AdDetailBean getAdDetail() {
		return adDetail;
	}

	public final String getTaskType() {
		return taskType;
	}

	public final long getCycleTime() {
		return cycleTime;
	}

	/**
	 * Read from the "sourceFromAd" extra. It selects the local versus network path in loadAppInfo
	 * and JSON versus comma parsing of screenshots, and it turns off fling handling.
	 */
	boolean fromAd = false;

	/** 积分墙广告在SDK中的原对象 */
	public final Object getOfferAd() {
		return DianLeList.offers.get(packageName);
	}

	public final boolean isFromAd() {
		return fromAd;
	}

	@Override
	public void onBackPressed() {
		finish();
		startBackgroundTask();
	}

	// 监听返回事件
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
			startBackgroundTask();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appinfo_update);
		// getExtras() must be non-null here and in every later extras read, so the launching
		// intent has to carry extras.
		fromAd = getIntent().getExtras().getBoolean("sourceFromAd");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		swipeThreshold = (int) (width * 0.2);
		parentLayout = (RelativeLayout) findViewById(R.id.parent);
		// Stays hidden until refreshSteps first runs, so only the loading dialog shows until step
		// data exists.
		parentLayout.setVisibility(View.GONE);
		actionReceiver = new UpdateReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.syrotor.tao.getted");
		intentFilter.addAction("cn.syrotor.tao.info");
		intentFilter.addAction("cn.syrotor.tao.gettederror");
		// 注册广播器
		registerReceiver(actionReceiver, intentFilter);
		// If creating the dialog throws, loadingDialog stays null; the shows in onCreate and
		// onResume check for that.
		try {
			loadingDialog = DialogUtils.showLoadingDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		backButton = (ImageView) findViewById(R.id.top_back);
		titleText = (TextView) findViewById(R.id.title_name);
		stepTabLayout = (LinearLayout) findViewById(R.id.tab);
		stepNumText = (TextView) findViewById(R.id.tv_step_num);
		stepGuideText = (TextView) findViewById(R.id.tv_task_guide);
		appName = getIntent().getExtras().getString("appName");
		packageName = getIntent().getExtras().getString("packageName");
		volume = getIntent().getExtras().getString("volume");
		taskType = getIntent().getExtras().getString("taskType");
		if (loadingDialog != null)
			loadingDialog.show();
		gestureDetector = new GestureDetector(this);
		IApplication app = (IApplication) getApplication();
		// onResume repeats this check, so notifications are cleared again on every resume.
		boolean fromNotify = getIntent().getExtras().getBoolean("fromNotify");
		if (fromNotify) {
			app.clearNotifications();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 反注册广播器
		unregisterReceiver(actionReceiver);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	// 凭放大小判断左右滑动
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Tab switching is off when the step status is "AI" and needs at least two steps. adDetail
		// must already be set by loadAppInfo or its callback.
		String adStatus = adDetail.getAppStepStatus();
		if (adStatus == null || !adStatus.equals("AI")) {
			if (taskBeans.size() >= 2) {
				// Left fling: x must drop by more than the threshold with little vertical drift.
				// With a threshold of 216, a fling from x=800 to x=500 travels 300 and counts.
				if (e1.getX() - e2.getX() > swipeThreshold
						&& Math.abs(e1.getY() - e2.getY()) < swipeThreshold) {
					// 向左滑
					slideDirection = 0;
					// Moves only when not already on the last tab. R2 and C2 always jump to step
					// 1; P3 goes 0→1 to the action step and 1→2 to the duration step. stepIndex
					// grows for every task type, so other types change the header without swapping
					// fragments.
					if (stepIndex < taskBeans.size() - 1) {
						Log.e("testSize", "mIndexStep < taskbeans.size() - 1");
						if (taskType.equals("R2"))
							showActionStep(1);
						else if (taskType.equals("C2"))
							showNextStep(1);
						else if (taskType.equals("P3")) {
							if (stepIndex == 0)
								showActionStep(stepIndex + 1);
							else if (stepIndex == 1)
								showNextStep(stepIndex + 1);
						}
						stepIndex++;
					}
				} else if (e2.getX() - e1.getX() > swipeThreshold
						&& Math.abs(e1.getY() - e2.getY()) < swipeThreshold) {
					// 向右滑
					slideDirection = 1;
					// Mirror of the left fling. R2 and C2 return to the first step; P3 goes 2→1 to
					// the action step and 1→0 to the first step.
					if (stepIndex > 0) {
						Log.e("testSize", "mIndexStep > 0");
						if (taskType.equals("R2"))
							showFirstStep(0);
						else if (taskType.equals("C2"))
							showFirstStep(0);
						else if (taskType.equals("P3")) {
							if (stepIndex == 2)
								showActionStep(stepIndex - 1);
							else if (stepIndex == 1)
								showFirstStep(stepIndex - 1);
						}
						stepIndex--;
					}
				}
				// Tabs at or after finishNum show the step code and name; earlier tabs show a
				// check mark. With finishNum 1, stepIndex 0 shows "√" and stepIndex 1 shows its
				// code.
				if (stepIndex >= 0 && stepIndex < taskBeans.size()
						&& taskBeans.size() >= 2) {
					if (stepIndex > adDetail.getFinishNum() - 1) {
						stepNumText.setText(taskBeans.get(stepIndex)
								.getStepCode() + ".");
						stepGuideText.setText(taskBeans.get(stepIndex)
								.getStepName());
					} else {
						stepNumText.setText("√");
						stepGuideText.setText("已完成"
								+ taskBeans.get(stepIndex).getStepName());
					}
					// Hides every marker, then shows only the current one. This assumes
					// refreshSteps has already added one child per step.
					for (int i = 0; i < taskBeans.size(); i++) {
						RelativeLayout rel = (RelativeLayout) stepTabLayout
								.getChildAt(i);
						ImageView id_img = (ImageView) rel
								.findViewById(R.id.step_index);
						id_img.setVisibility(View.INVISIBLE);
					}
					RelativeLayout rel = (RelativeLayout) stepTabLayout
							.getChildAt(stepIndex);
					ImageView id_img = (ImageView) rel
							.findViewById(R.id.step_index);
					id_img.setVisibility(View.VISIBLE);
				}
			}

		}

		// Runs after every fling, even when tab switching was skipped. It keeps the step areas
		// hidden for logged-out users.
		IApplication app = (IApplication) getApplicationContext();
		if (!app.isLoggedIn()) {
			stepTabLayout.setVisibility(View.GONE);
			findViewById(R.id.onstep_layout).setVisibility(View.GONE);
			findViewById(R.id.volume_unLogin).setVisibility(View.VISIBLE);
		}

		// Returning false leaves the fling unconsumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (loadingDialog != null)
			loadingDialog.show();
		// Called on every resume, so coming back to the screen fetches and rebuilds the steps
		// again.
		loadAppInfo();
		IApplication app = (IApplication) getApplication();
		PushMessageBean pushMessage = app.getPushMessage();
		if (pushMessage != null) {
			// A pending push is shown once with type 2, then cleared so the next resume does not
			// repeat it.
			pushMessage.setMessageType(2);
			PushNotifier notifier = new PushNotifier(this, 0);
			notifier.showPush(pushMessage);

			app.clearPushMessage();
		}
		boolean fromNotify = getIntent().getExtras().getBoolean("fromNotify");
		if (fromNotify) {
			app.clearNotifications();
		}
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	// Show the first step
	private void showFirstStep(int index) {
		// One InstallStepFragment is reused across calls; a new action fragment is created each
		// time.
		if (stepFragment == null) {
			stepFragment = new InstallStepFragment();
		}
		replaceContentFragment(stepFragment);
		AppActionFragment fragment = AppActionFragment.newInstance(index);
		replaceActionFragment(fragment);
	}

	// 替换内容Fragment
	private void replaceContentFragment(Fragment fragment) {
		// After any show helper, currentFragment holds the action fragment, because
		// replaceActionFragment assigns it last.
		currentFragment = fragment;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Only the content frame is animated; replaceActionFragment swaps the action frame without
		// animation.
		if (slideDirection == 0) {
			fragmentTransaction.setCustomAnimations(
					R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_left_exit);
		} else if (slideDirection == 1) {
			fragmentTransaction.setCustomAnimations(
					R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_right_exit);
		}
		fragmentTransaction.replace(R.id.frame_content, currentFragment);
		// Allows the commit even after state has been saved, e.g. from a network callback; the
		// change can then be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	// 刷新流程
	void refreshSteps(IApplication app) {
		// Needs adDetail with a non-empty step list, since step 0 is read without a check. The
		// first step's time is cached under packageName.
		if (!parentLayout.isShown())
			parentLayout.setVisibility(View.VISIBLE);
		if (MainActivity.imageLoader == null) {
			MainActivity.initImageLoader(this.getSupportFragmentManager(), this
					.getApplicationContext());
		}
		taskBeans = adDetail.getList();
		app.stringCache.put(packageName, taskBeans.get(0).getStepTime());
		String adStatus = adDetail.getAppStepStatus();
		// Aligns the tab with progress: with 3 steps, finishNum 1 gives tab 1 and finishNum 3
		// gives tab 0. A larger finishNum leaves stepIndex unchanged.
		if (taskBeans.size() >= 2) {
			if (adDetail.getFinishNum() < taskBeans.size()) {
				stepIndex = adDetail.getFinishNum();
			} else if (adDetail.getFinishNum() == taskBeans.size()) {
				stepIndex = 0;
			}
		}
		// For "AI" status there is no tab row: a check mark, the first step and a volume of "0"
		// are shown.
		if (adStatus != null && adStatus.equals("AI")) {
			stepTabLayout.setVisibility(View.GONE);
			stepNumText.setText("√");
			stepGuideText.setText("已通过其他途径安装");
			showFirstStep(0);
			View viewOnstep = findViewById(R.id.onstep_layout);
			TextView oneStepVolume = (TextView) viewOnstep
					.findViewById(R.id.one_step_volum);
			oneStepVolume.setText("0");
			viewOnstep.setVisibility(View.VISIBLE);
		} else {
			if (taskBeans.size() >= 2) {
				int stepLayoutCount = taskBeans.size();
				// Rows are inflated on every call, but added only while the row has fewer children
				// than steps. Once it is full, new rows are discarded and the existing children
				// are restyled, so repeated resumes do not duplicate tabs.
				for (int i = 0; i < stepLayoutCount; i++) {
					RelativeLayout rel = (RelativeLayout) getLayoutInflater()
							.inflate(R.layout.item_tab_task, null);
					RelativeLayout tv_volume = (RelativeLayout) rel
							.findViewById(R.id.relativeLayout2);
					TextView tv_colum_num = (TextView) rel
							.findViewById(R.id.tv_volume_num);
					ImageView tab_img = (ImageView) rel
							.findViewById(R.id.img_tab);
					TextView tv_step = (TextView) rel
							.findViewById(R.id.textView1);
					// parseFloat throws on null or non-numeric text. The value is cut to an int,
					// e.g. "12.8" shows "12"; zero or less hides the badge.
					float volume = Float.parseFloat(taskBeans.get(i)
							.getStepVolume());
					if (volume > 0)
						tv_colum_num.setText(new StringBuilder(
								String.valueOf((int) volume)).toString());
					else
						tv_volume.setVisibility(View.GONE);
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int width = dm.widthPixels;
					ViewGroup.LayoutParams params = tab_img.getLayoutParams();
					// Tabs share 75% of the screen width: 1080 px with 3 steps gives 810/3 = 270
					// px each.
					params.width = (int) (width * 0.75) / stepLayoutCount;
					tab_img.setLayoutParams(params);

					// The last tab has no connector point after it.
					if (i == taskBeans.size() - 1) {
						rel.findViewById(R.id.img_tab_point).setVisibility(
								View.INVISIBLE);
					}
					// Tabs below finishNum get the done image and white text; this styling is only
					// ever added.
					if (i < adDetail.getFinishNum()) {
						tab_img.setImageResource(R.drawable.task_step_hasdown);
						tv_colum_num.setTextColor(getResources().getColor(
								R.color.white));
						tv_step.setTextColor(getResources().getColor(
								R.color.white));
						tv_colum_num.setTextSize(20);
					}
					if (stepTabLayout.getChildCount() < taskBeans.size()) {
						stepTabLayout.addView(rel);
					} else if (stepTabLayout.getChildCount() == taskBeans
							.size()) {
						stepTabLayout.setVisibility(View.VISIBLE);
						View rl = stepTabLayout.getChildAt(i);
						ImageView hasDownImg = (ImageView) rl
								.findViewById(R.id.img_tab);
						TextView txtVolNum = (TextView) rl
								.findViewById(R.id.tv_volume_num);
						TextView tvstep = (TextView) rl
								.findViewById(R.id.textView1);
						if (i < adDetail.getFinishNum()) {
							hasDownImg
									.setImageResource(R.drawable.task_step_hasdown);
							txtVolNum.setTextColor(getResources().getColor(
									R.color.white));
							tvstep.setTextColor(getResources().getColor(
									R.color.white));
							txtVolNum.setTextSize(20);
						}
					}
				}
				// Resets all markers, then marks tab finishNum, or tab 0 once every step is done.
				int childViewCount = taskBeans.size();
				for (int i = 0; i < childViewCount; i++) {
					RelativeLayout view = (RelativeLayout) stepTabLayout
							.getChildAt(i);
					ImageView id_img = (ImageView) view
							.findViewById(R.id.step_index);
					id_img.setVisibility(View.INVISIBLE);
				}
				if (adDetail.getFinishNum() < taskBeans.size()) {
					RelativeLayout view = (RelativeLayout) stepTabLayout
							.getChildAt(adDetail.getFinishNum());
					ImageView id_img = (ImageView) view
							.findViewById(R.id.step_index);
					id_img.setVisibility(View.VISIBLE);
				} else if (adDetail.getFinishNum() == taskBeans.size()) {
					RelativeLayout view = (RelativeLayout) stepTabLayout
							.getChildAt(0);
					ImageView id_img = (ImageView) view
							.findViewById(R.id.step_index);
					id_img.setVisibility(View.VISIBLE);
				}
				if (adDetail.getFinishNum() == taskBeans.size()) {
					stepNumText.setText("√");
					stepGuideText.setText("已完成" + taskBeans.get(0).getStepName());
				} else {
					stepNumText.setText(taskBeans.get(adDetail.getFinishNum())
							.getStepCode() + ".");
					stepGuideText.setText(taskBeans.get(
							adDetail.getFinishNum()).getStepName());
				}
			} else if (taskBeans.size() == 1) {
				// A single step has no tab row. Its volume area and header text are set only when
				// the volume is above 0.
				stepTabLayout.setVisibility(View.GONE);
				float volume = Float.parseFloat(taskBeans.get(0)
						.getStepVolume());
				if (volume > 0) {
					View viewOnstep = findViewById(R.id.onstep_layout);
					TextView oneStepVolume = (TextView) viewOnstep
							.findViewById(R.id.one_step_volum);
					TextView oneStepUnit = (TextView) viewOnstep
							.findViewById(R.id.one_step_M);
					oneStepVolume.setText(new StringBuilder(
							String.valueOf((int) volume)).toString());

					if (adDetail.getFinishNum() == 0) {
						stepNumText.setText(taskBeans.get(
								adDetail.getFinishNum()).getStepCode()
								+ ".");
						stepGuideText.setText(taskBeans.get(
								adDetail.getFinishNum()).getStepName());
					} else {
						stepNumText.setText("√");
						stepGuideText.setText("已完成"
								+ taskBeans.get(0).getStepName());
						oneStepVolume.setTextColor(getResources().getColor(
								R.color.white));
						oneStepUnit.setTextColor(getResources().getColor(
								R.color.white));
						oneStepVolume.setTextSize(40);
						oneStepUnit.setTextSize(18);
					}
					viewOnstep.setVisibility(View.VISIBLE);
				}
			}

			// finishNum picks the fragments. 0 shows the first step. 1 shows the action step for
			// R2/P3, or the duration step with a countdown for C2. 2 shows the duration step with
			// a countdown for P3, or the first step for R2/C2. 3 shows the first step. Any other
			// value keeps the current fragments.
			switch (adDetail.getFinishNum()) {
			case 0:
				showFirstStep(adDetail.getFinishNum());
				break;
			case 1:
				if (taskBeans.size() > adDetail.getFinishNum()) {
					if (taskType.equals("R2") || taskType.equals("P3")) {
						// If showing this step throws, it falls back to action index 0.
						try {
							showActionStep(adDetail.getFinishNum());
						} catch (Exception e) {
							e.printStackTrace();
							showActionStep(0);
						}
					} else if (taskType.equals("C2")) {
						String mParseTimeMsg = taskBeans.get(
								adDetail.getFinishNum()).getStepCycle();
						// parseLong throws on non-numeric cycle text. The countdown is posted one
						// second later on backButton's handler unless the text is exactly "00".
						cycleTime = Long.parseLong(mParseTimeMsg);
						Log.e("mParseTimeMsg", "mParseTimeMsg: "
								+ mParseTimeMsg + ",mParseTime: " + cycleTime);
						if (!mParseTimeMsg.equals("00")) {
							backButton.postDelayed(new SecondStepCountdown(this),
									1000);
						}
						showNextStep(adDetail.getFinishNum());
					} else {
						showFirstStep(0);
					}
				} else {
					showFirstStep(0);
				}
				break;
			case 2:
				if (taskBeans.size() > adDetail.getFinishNum()) {
					if (taskType.equals("R2") || taskType.equals("C2")) {
						showFirstStep(0);
					} else if (taskType.equals("P3")) {
						String mParseTimeMsg = taskBeans.get(
								adDetail.getFinishNum()).getStepCycle();
						cycleTime = Long.parseLong(mParseTimeMsg);
						Log.e("mParseTimeMsg", "mParseTimeMsg: "
								+ mParseTimeMsg + ",mParseTime: " + cycleTime);
						if (!mParseTimeMsg.equals("00")) {
							backButton.postDelayed(new ThirdStepCountdown(this),
									1000);
						}
						try {
							showNextStep(adDetail.getFinishNum());
						} catch (Exception e) {
							showNextStep(0);
						}
					}
				} else {
					showFirstStep(0);
				}
				break;
			case 3:
				showFirstStep(0);
				break;
			}
		}
		if (!app.isLoggedIn()) {
			stepTabLayout.setVisibility(View.GONE);
			findViewById(R.id.onstep_layout).setVisibility(View.GONE);
			findViewById(R.id.volume_unLogin).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.volume_unLogin).setVisibility(View.GONE);
		}
	}

	// Show Action Step
	private void showActionStep(int index) {
		Fragment fragment = new RegistStepFragment();
		replaceContentFragment(fragment);
		fragment = RegistFragment.newInstance(index);
		replaceActionFragment(fragment);
	};

	// 替换Action Fragment
	private void replaceActionFragment(Fragment fragment) {
		currentFragment = fragment;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.frame_action, currentFragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	// Show next step
	private void showNextStep(int index) {
		Fragment fragment = new DurationStepFragment();
		replaceContentFragment(fragment);
		fragment = RestartDurationFragment.newInstance(index);
		replaceActionFragment(fragment);
	}

	final void startBackgroundTask() {
		// Each back action starts a new MainLaunchThread.
		new MainLaunchThread(this).start();
	}

	// 加载应用信息
	final void loadAppInfo() {
		backButton.setImageResource(R.drawable.top_back);
		backButton.setOnClickListener(this);
		titleText.setText(appName);
		try {
			// If reading the extra throws, appId keeps its initial -1.
			appId = getIntent().getExtras().getLong("appId");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (fromAd) {
			// 刷新步骤
			adDetail = new AdDetailBean();
			Bundle bundle = getIntent().getExtras();
			adDetail.setAppDesc(bundle.getString("desc"));
			adDetail.setAppSize(bundle.getString("appsize"));
			adDetail.setAppOpenUser("");
			adDetail.setAppVersionName(bundle.getString("version"));
			adDetail.setAppImage(bundle.getString("images"));
			TaskBean taskBean = new TaskBean();
			taskBean.setStepCode("1");
			taskBean.setStepCycle("0");
			taskBean.setStepDesc("");
			taskBean.setStepName(bundle.getString("stepName"));
			taskBean.setStepTime("30");
			taskBean.setStepVolume(volume);
			List<TaskBean> list = new ArrayList<TaskBean>();
			list.add(taskBean);
			adDetail.setList(list);
			refreshSteps((IApplication) getApplication());
			loadingDialog.dismiss();
		} else {
			// 下载步骤和其它信息片段
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			String phone = "";
			getSharedPreferences("cn.syrotor.tao.data", MODE_PRIVATE);
			IApplication app = (IApplication) getApplicationContext();
			if (app.isLoggedIn()) {
				// phone stays empty for logged-out users.
				phone = app.getAccount().getUsername();
			}
			JSONObject object = null;
			try {
				object = new JSONObject();
				object.put("phone", phone);
				object.put("imeiNum", DeviceInfo.getImei(this));
				object.put("packageName", packageName);
				// An appId of 0, which is what an absent extra gives, is sent as an empty string.
				if (appId != 0) {
					object.put("appId", appId);
				} else {
					object.put("appId", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The whole JSON object travels as the single form parameter "p".
			paramList.add(new BasicNameValuePair("p", object.toString()));
			NetTask task = new NetTask(null, paramList, AdDetailBean.class,
					new AdDetailUpdateCallback(this, app));
			task.startAsync("https://www.flowtask.example/client/product/v1/detail");
		}

	}

	// 分享应用
	public final void shareApp() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享给好友");
		intent.putExtra(Intent.EXTRA_TEXT, "我正在使用淘流量，获得了" + volume
				+ "M免费流量，快来加入一起淘流量吧 http://t.cn/z8JTrSX");
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	public final void showScreenshots() {
		// The dialog is built once and cached; later calls only re-show it. Nothing happens while
		// adDetail is null.
		if (screenshotDialog != null) {
			screenshotDialog.show();
		} else if (adDetail != null) {
			String[] images = null;
			try {
				// Ad-sourced images come as a JSON string array, others as comma-separated text. A
				// parse failure shows a toast, and the null check below then returns.
				if (fromAd) {
					Gson gson = new Gson();
					images = gson.fromJson(adDetail.getAppImage(),
							String[].class);
				} else {
					images = adDetail.getAppImage().split(",");
				}
			} catch (Exception e) {
				Toast.makeText(this, "暂时没有截图", Toast.LENGTH_SHORT).show();
			}
			// 没有截图时不弹出对话框
			if (images == null) {
				return;
			}

			// Builder.show() opens an empty dialog; its window content is replaced with the custom
			// layout further down.
			screenshotDialog = new AlertDialog.Builder(this).show();
			View layout = LayoutInflater.from(this).inflate(
					R.layout.screenshotdialog, null);
			ViewPager pager = (ViewPager) layout.findViewById(R.id.viewpager);
			ImageView close = (ImageView) layout.findViewById(R.id.close);
			close.setOnClickListener(new UpdateDismissListener(this));

			final LinearLayout points = (LinearLayout) layout
					.findViewById(R.id.points);
			final List<View> imageViews = new ArrayList<View>();
			if (MainActivity.imageLoader == null) {
				MainActivity.initImageLoader(this.getSupportFragmentManager(), this);
			}
			MainActivity.imageLoader.setLoadingImage(R.drawable.info_default);

			// Each image gets one page view and one indicator dot; only the first dot starts
			// enabled.
			int size = images.length;
			for (int i = 0; i < size; i++) {
				ImageView imageView = new ImageView(this);
				MainActivity.imageLoader.loadImage(images[i], imageView);
				imageViews.add(imageView);

				// Dots are 10 dp square, converted to pixels with the device density.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						(int) (DeviceInfo.getDensity(this) * 10),
						(int) (DeviceInfo.getDensity(this) * 10));
				ImageView point = new ImageView(this);
				point.setLayoutParams(params);
				point.setBackgroundResource(R.drawable.selector_lunb_bg);
				points.addView(point);
				if (i == 0) {
					point.setEnabled(true);
				} else {
					point.setEnabled(false);
				}

			}
			pager.setAdapter(new UpdateViewPagerAdapter(this, imageViews));
			Window window = screenshotDialog.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setContentView(layout);
			// The window is sized to 260 by 450 dp.
			window.setLayout((int) (260 * DeviceInfo.getDensity(this)),
					(int) (450 * DeviceInfo.getDensity(this)));
			pager.setOnPageChangeListener(new UpdatePageIndicatorListener(this,
					points));
		}
	}

	public final String getIconUrl() {
		return getIntent().getExtras().getString("icon");
	}

	public final String getAppName() {
		return appName;
	}
}
