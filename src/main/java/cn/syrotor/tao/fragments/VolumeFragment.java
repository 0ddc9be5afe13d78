/*
 * Shows the month's mobile-data balance as a percentage, a pie bitmap and per-day figures, and
 * picks a hint line from how much is left. onResume chooses the source: users who are not logged
 * in, and logged-in non-Fujian users, get figures computed locally from FlowStats and the plan
 * total in prefs. Fujian users get a server query, and VolumeQueryCallback writes its result back
 * into this fragment's package-private fields. A countdown animation plays first; when it ends,
 * VolumeHandler steps the pie down from 100% to the stored progress. prefs and every view field
 * are set only in the first onCreateView, so the other methods depend on it having run.
 */
package cn.syrotor.tao.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrotor.tao.activities.AppFlowRang;
import cn.syrotor.tao.activities.DailyFlow;
import cn.syrotor.tao.activities.LoginActivity;
import cn.syrotor.tao.activities.MyVolume;
import cn.syrotor.tao.activities.VolumeRegulate;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.VolumeApi;
import cn.syrotor.tao.util.ProgressBitmaps;
import cn.syrotor.tao.util.StringUtils;
import cn.syrotor.tao.util.UsageNotifier;
import cn.taoliuliang.tll.R;

import java.util.Calendar;

public final class VolumeFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {
	SharedPreferences prefs;
	Activity activity;
	private View rootView;
	private RelativeLayout appLayout;
	TextView volumeText;
	ImageView volumeImage;
	TextView warmBar;
	TextView monthSummaryView;
	private TextView accountMobileView;
	private TextView messageView;
	private TextView everySummaryView;
	private RelativeLayout accountLayout;
	private ImageView accountImage;
	TextView dateLeftView;
	TextView m3gSummaryView;
	private ImageView animView;
	private Animation volumeAnim;

	private boolean hasLogin = false;
	private boolean paused = false;

	private boolean dataLoaded = false;

	private boolean initialized = true;
	boolean animationRunning = false;
	boolean requesting = false;

	/**
	 * Screen opened by taps on the warning bar or account image. onResume switches it to MyVolume
	 * when the "give90" pref is set.
	 */
	private Class<?> targetClass = LoginActivity.class;

	/**
	 * 当前提示的类型：1 剩余流量超过10%，2 流量见底可兑换，3 流量见底需购买，4 未设置套餐
	 */
	int displayMode = 0;
	/**
	 * stepBase is divided by the remaining percentage (see showUsage) to give the handler's delay
	 * in milliseconds per 1% step. The initial 5 applies until a balance has been computed.
	 */
	int stepBase = 500, stepDelay = 5;

	private String flowSummary = "";

	/**
	 * Remaining fraction of the plan, where VolumeHandler stops its countdown. showUsage clamps it
	 * to 0..1, while VolumeQueryCallback only clamps it below 0.
	 */
	float progress = 0;
	private float largeTextSize = 29.9f; // 大屏

	VolumeJitterTask jitterTask = new VolumeJitterTask(this);

	/**
	 * Handles message 0 to run the pie countdown and message 1, sent from onPause, to cut it
	 * short.
	 */
	Handler handler = new VolumeHandler(this);

	/**
	 * Runs when the countdown animation finishes: it hides the animated overlay and sends message
	 * 0 so the handler counts the pie down from full to progress.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		animView.setVisibility(View.GONE);
		handler.sendEmptyMessage(0);
		animationRunning = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	/**
	 * While the animation plays, the display shows a full pie and "100" in the top color level.
	 * animationRunning tells the query callback to leave the pie alone meanwhile.
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
		Bitmap vol = ProgressBitmaps.createProgressPie(activity, 1.0f);
		volumeImage.setImageBitmap(vol);
		volumeText.setText("100");
		applyColorLevel(Integer.parseInt(volumeText.getText().toString()));
		animationRunning = true;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Handles taps on the warning bar and the account image. If the bar holds the last-update
	 * notice written by VolumeQueryCallback, which contains "更新", the tap is ignored; otherwise
	 * targetClass is opened.
	 */
	@Override
	public final void onClick(View view) {
			if (warmBar.getText().toString().contains("更新")) {
				return;
			}
			Intent intent = new Intent(getActivity(), targetClass);
			getActivity().startActivity(intent);
			return;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once. On later calls it is detached from its old parent, if it
		// still has one, because a view that is still attached cannot be added again.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_myvolume,
					null);
			appLayout = (RelativeLayout) rootView.findViewById(R.id.app);
			volumeText = (TextView) rootView.findViewById(R.id.volume_img);
			volumeImage = (ImageView) rootView.findViewById(R.id.volume_count);
			warmBar = (TextView) rootView.findViewById(R.id.warmming_bar);
			monthSummaryView = (TextView) rootView.findViewById(R.id.monthallvolume_summary);
			accountMobileView = (TextView) rootView.findViewById(R.id.account_mobile);
			messageView = (TextView) rootView.findViewById(R.id.message);
			everySummaryView = (TextView) rootView.findViewById(R.id.everyvolume_summary);
			accountLayout = (RelativeLayout) rootView.findViewById(R.id.account);
			accountImage = (ImageView) rootView.findViewById(R.id.account_img);
			dateLeftView=(TextView) rootView.findViewById(R.id.date_left);
			m3gSummaryView=(TextView) rootView.findViewById(R.id.m3g_summary);
			animView = (ImageView)rootView.findViewById(R.id.anim);
			// The countdown starts as soon as the view is first built, and its end drives the
			// handler through onAnimationEnd.
			volumeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.volume);
			volumeAnim.setAnimationListener(this);
			animView.startAnimation(volumeAnim);
			// The summary line and the three buttons go through VolumeClickListener, while the
			// account image and warning bar use this fragment's own onClick.
			m3gSummaryView.setOnClickListener(new VolumeClickListener(this));
			accountImage.setOnClickListener(this);
			warmBar.setOnClickListener(this);
			rootView.findViewById(R.id.app_rang_btn).setOnClickListener(new VolumeClickListener(this));
			rootView.findViewById(R.id.rang_btn).setOnClickListener(new VolumeClickListener(this));
			rootView.findViewById(R.id.volume_btn).setOnClickListener(new VolumeClickListener(this));
			// prefs is loaded only here, so onResume, showUsage and the handler rely on
			// onCreateView having run once.
			prefs = getActivity().getSharedPreferences("cn.syrotor.tao.data",
					android.content.Context.MODE_PRIVATE);
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Stops the overlay animation and sends message 1. That message sets the handler's alpha to 0,
	 * so a pending countdown step jumps to progress and stops. paused then makes showWarning
	 * return early and showNotSet skip the hint icon.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		animView.clearAnimation();
		animView.setVisibility(View.GONE);
		handler.sendEmptyMessage(1);
		paused = true;
	}

	@Override
	public final void onResume() {
		super.onResume();
		IApplication app = (IApplication)activity.getApplicationContext();
		paused = false;
		// Today's mobile bytes are shown in MB with two decimals; for example, 5242880 bytes gives
		// 5.00 MB.
		long todayFlow = FlowStats.getTodayMobileTotal(getActivity());
		double todayFlowMB = ((float)todayFlow)/(1024.0*1024);
		String todayFlowMBStr = StringUtils.formatNumber(todayFlowMB,"0.00");
		everySummaryView.setText(todayFlowMBStr+" MB");
		if(app.isLoggedIn()){
			warmBar.setVisibility(View.INVISIBLE);
			hasLogin = true;
		}
		// Not logged in: figures come from local counters. showUsage runs even when the plan total
		// is 0, because float division by zero gives NaN or infinity rather than throwing.
		// showNotSet then overwrites the display and sets displayMode 4.
		if (!app.isLoggedIn()) {
			warmBar.setVisibility(View.VISIBLE);
			showUsage();
			if (PrefUtils.getFloat(prefs, "valueAll") == 0) {
				m3gSummaryView.setText("设置套餐，监控流量使用");
				displayMode = 4;
				showNotSet();
			} else {
				volumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 39.0F);
				volumeText.setPadding(0, 0, 0, 0);
				volumeText.setTextScaleX(1.0F);
			}
			warmBar.setText(R.string.login_warmming);
		} else if (!app.isFujianUser()) {
				if (PrefUtils.getFloat(prefs, "valueAll") != 0) {
					showUsage();
				} else {
					showNotSet();
				}
		} else {
			// Fujian users get figures from the server. With "give90" set, the warning bar shows
			// "givetitle" and a tap on it opens MyVolume. The request passes alert false, so no
			// toast follows.
			if(PrefUtils.getBoolean(prefs, "give90",false)){
				warmBar.setVisibility(View.VISIBLE);
				String giveTitle = PrefUtils.getString(prefs, "givetitle", "");
				warmBar.setText(giveTitle);
				targetClass = MyVolume.class;
			}
			requestVolume(false);
		}
		// With "staynotify" set, the usage notification is shown again on every resume.
		if (PrefUtils.getBoolean(prefs, "staynotify", false))
			new UsageNotifier(getActivity()).showAlarm();


	}

	/**
	 * Sets the hint line and displayMode from a 0..100 percentage: above 30 and 11–30 both give
	 * mode 1, and 10 or less gives mode 2 or 3. It returns at once while paused, so a late server
	 * reply leaves the line unchanged.
	 */
	void showWarning(int value) {
		IApplication app = (IApplication)activity.getApplicationContext();
		if(paused){
			return;
		}
		if (value > 30) {//30%以上的流量
			m3gSummaryView.setText("多多益善，再淘些流量");
			applyColorLevel(value);
			m3gSummaryView.setTextColor(Color.parseColor("#5d5d5d"));
			m3gSummaryView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.warmingright01),null);
			displayMode = 1;
		} else if (value <= 30 && value > 10) {//30%，10%流量
			applyColorLevel(value);
			m3gSummaryView.setText("未雨绸缪，多攒些流量");
			m3gSummaryView.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.warmmingright02),null);
			displayMode = 1;
		} else {//10%以下的流量
			applyColorLevel(value);
			if (app.isLoggedIn()) {
				// && binds before ||, so mode 2 needs at least 150 earned, or at least 100 for a
				// Fujian user. For example, 120 earned gives mode 2 for a Fujian user and mode 3
				// otherwise.
				if (app.getAccount().getEarnVolume() >= 100F && app.isFujianUser() || app.getAccount().getEarnVolume() >= 150F) {
					//开通同步且赚够100M，或者赚够150M
					m3gSummaryView.setText("流量见底，赶紧兑换流量");
					m3gSummaryView.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							getResources().getDrawable(
									R.drawable.warmmingright03), null);
					displayMode = 2;
				} else {
					m3gSummaryView.setText("流量见底，立即购买流量");
					m3gSummaryView.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							getResources().getDrawable(
									R.drawable.warmmingright03), null);
					displayMode = 3;
				}
			} else {
				m3gSummaryView.setText("流量见底，立即购买流量");
				m3gSummaryView.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						getResources().getDrawable(
								R.drawable.warmmingright03), null);
				displayMode = 3;
			}
		}
	}

	/**
	 * Queries the server by the account's username. alert becomes the callback's toast flag and is
	 * true only when the volume button triggers the query.
	 */
	private void requestVolume(boolean alert){
		IApplication app = (IApplication)activity.getApplicationContext();
		VolumeApi.requestVolumeInfo(app.getAccount().getUsername(), new VolumeQueryCallback(this, app, alert));
	}

	final void showNotSet() {
		// 个别机型上横向压缩文字
		if (Build.MODEL.equals("XT889") || Build.MODEL.contains("XT880")) {
			volumeText.setTextScaleX(0.6F);
		}
		// Text size is 25sp when this call returns 320 or less, otherwise largeTextSize.
		if (com.unionpay.uppay.util.a.a(activity) <= 320) {
			volumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0F);
		} else {
			volumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeTextSize);
		}
		volumeText.setText("未设置");
		volumeText.setPadding(0, 20, 0, 0);
		Bitmap vol = ProgressBitmaps.createProgressPie(activity, 1.0f);
		volumeImage.setImageBitmap(vol);
		// Level 100 selects the default color.
		applyColorLevel(100);
		monthSummaryView.setText("未设置");
		dateLeftView.setText("未设置");
		if (!paused) {
			m3gSummaryView.setCompoundDrawablesWithIntrinsicBounds(null,null,getActivity().getResources().getDrawable(R.drawable.warmingright01), null);
		}
	}

	/**
	 * Computes the balance locally: this month's mobile MB, minus the "volumedis" offset, is taken
	 * from the plan total "valueAll". Example: a 1000 MB plan with 800 MB used and 11 days left
	 * gives ratio 0.2 and value 20. That shows 18.18 MB per day and 200.00 MB left, with stepDelay
	 * 500/81 = 6 ms.
	 */
	final void showUsage() {
		IApplication app = (IApplication)activity.getApplicationContext();
		volumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 39.0F);
		volumeText.setPadding(0, 0, 0, 0);
		volumeText.setText("0");
		float volumeDis = PrefUtils.getFloat(prefs, "volumedis");
		long thisMonthTotal = FlowStats.getMonthMobileTotal(activity);
		float thisMonthTotalMB = ((float)thisMonthTotal/(1024*1024));
		thisMonthTotalMB = thisMonthTotalMB - volumeDis;
		float totalNum = PrefUtils.getFloat(prefs, "valueAll");
		// Logged-in accounts get the plan and remaining figures written back as two-decimal
		// strings, plus an integer total.
		if (app.isLoggedIn()) {
			app.getAccount().setUserCount(StringUtils.formatNumber(totalNum, "0.00"));
			app.getAccount().setAllValue((int) totalNum);
			app.getAccount().setLeftCount(StringUtils.formatNumber(
							(totalNum - thisMonthTotalMB), "0.00"));
		}
		float remainRatio =  (totalNum - thisMonthTotalMB)/totalNum;
		float avgtemp = (totalNum - thisMonthTotalMB) / getDaysLeftInMonth();
		// An overdrawn plan shows 0 per day instead of a negative average.
		if(avgtemp<0){
			avgtemp=0;
		}
		String daysAvg = StringUtils.formatNumber(avgtemp,"0.00") + " MB";

		int value = (int)(100*remainRatio);
		if (value < 0){
			value = 0;
		} else if(value>100){
			value= 100;
		}
		// Less remaining gives a shorter step: value 0 gives 500/101 = 4 ms, and value 100 gives
		// 500 ms.
		this.stepDelay = stepBase/(101-value);

		this.progress = remainRatio;
		if(this.progress<0) {
			this.progress=0;
		} else if(this.progress>1) {
			this.progress=1;
		}
		float leftcount=totalNum-thisMonthTotalMB;
		if(leftcount<0) {
			leftcount=0;
		}
		// The pie is drawn from the unclamped ratio, while the number and the handler use the
		// clamped value and progress.
		Bitmap usage = ProgressBitmaps.createProgressPie(activity, remainRatio);
		volumeImage.setImageBitmap(usage);
		monthSummaryView.setText(daysAvg);
		volumeText.setText(value +"");
		dateLeftView.setText(StringUtils.formatNumber(leftcount,"0.00")+" MB");
		showWarning(value);
	}

	static int getDaysLeftInMonth() {
		Calendar cal = Calendar.getInstance();
		// 本月剩余天数（含今天）
		int n = cal.get(Calendar.DAY_OF_MONTH);
		// Rolling day 1 back by one wraps to the last day of the same month without changing the
		// month. For example, day 20 of a 30-day month gives 30 - 20 + 1 = 11.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.roll(Calendar.DATE, -1);
		int endDayNumber = cal.get(Calendar.DAY_OF_MONTH);

		return (endDayNumber - n) + 1;
	}

	/**
	 * Picks one of three colors by percentage: above 30 keeps the default, while 11–30 and 10 or
	 * less switch color. The color is applied to the left and per labels, the big number and
	 * today's usage figure.
	 */
	final void applyColorLevel(int value) {
		String tipColor = "#1ba9ff";

		if (value > 10 && value <= 30) { // 30 ~ 10
			tipColor = "#fd8939";
		} else if (value <= 10) { // below 10
			tipColor = "#ff2e30";
		}
		((TextView) rootView.findViewById(R.id.left))
				.setTextColor(Color.parseColor(tipColor));
		((TextView) rootView.findViewById(R.id.per))
				.setTextColor(Color.parseColor(tipColor));
		((TextView) rootView.findViewById(R.id.volume_img))
				.setTextColor(Color.parseColor(tipColor));
		everySummaryView.setTextColor(Color.parseColor(tipColor));
	}

	public final void openAppFlow(){
		startActivity(new Intent(getActivity(), AppFlowRang.class));
	}

	public final void openDailyFlow(){
		Intent intent = new Intent(getActivity(), DailyFlow.class);
		intent.putExtra("flows", flowSummary);
		startActivity(intent);
	}

	/**
	 * For logged-in Fujian users, refreshes from the server with a toast, but only when no request
	 * or animation is under way. The animation restarts unless it is already running, with the pie
	 * reset to full. Everyone else is sent to VolumeRegulate.
	 */
	public final void onVolumeBtnClick() {
		IApplication app = (IApplication)activity.getApplicationContext();
		if(app.isLoggedIn()){
			if(app.isFujianUser()){
				if(!requesting&&!animationRunning){
					requesting = true;
					requestVolume(true);
				}
				if(!animationRunning){
					animView.startAnimation(volumeAnim);
					Bitmap vol = ProgressBitmaps.createProgressPie(activity, 1.0f);
					volumeImage.setImageBitmap(vol);
				}
			}else {
				startActivity(new Intent(getActivity(), VolumeRegulate.class));
			}
		}else {
			startActivity(new Intent(getActivity(), VolumeRegulate.class));
		}
	}

	@Override
	public final View getView() {
		return super.getView();
	}

}
