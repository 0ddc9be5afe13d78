/*
 * Settings screen that reads two preference stores and lets the user change notification, push,
 * voice and vibration toggles, alarm thresholds and monthly plan values. settingsPrefs, from
 * LoginPrefs, holds the voice and vibration flags; dataPrefs, the "cn.syrotor.tao.data" file,
 * holds everything else. The dialogs receive callback objects built around this activity, and
 * those callbacks write back through fields such as dataPrefs and through saveFloat. onCreate must
 * open dataPrefs before loadAlarmSettings runs. The plan-volume display has two sources: account
 * figures for logged-in isFujianUser accounts, or device traffic statistics minus the "volumedis"
 * offset.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.config.TaoConstants;
import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.UserActionApi;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.LoginPrefs;
import cn.syrotor.tao.util.StringUtils;
import cn.syrotor.tao.util.TrafficAlarm;
import cn.syrotor.tao.util.UsageNotifier;
import cn.taoliuliang.tll.R;

import java.util.Arrays;
import java.util.List;

/**
 * 系统设置类
 * */

public class SettingsActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	protected Context activity;
	private ToggleButton broadcastToggle;
	private ToggleButton pushToggle;
	private ToggleButton voiceToggle;
	private ToggleButton vibratorToggle;
	private TextView exceedPercentView;
	private TextView frequencyView;
	private TextView showMoreView;
	TextView dailyOverView;
	private SharedPreferences settingsPrefs;
	private LinearLayout moreLayout;
	private int overAlarm;
	private int alarmFrequency;
	SharedPreferences dataPrefs;
	TextView allVolumeView;
	TextView usedVolumeView;
	TextView calcDateView;
	private LinearLayout calcDateLayout;
	private LinearLayout monthAllLayout;
	private LinearLayout monthUsedLayout;
	private double usedVolume;


	private String exceedText;
	private String dailyOverText;

	private int dailyOverVolume;
	private UsageNotifier stayNotifier;

	/**
	 * Stored values are indexes into the TaoConstants arrays, defaulting to 2 and 3. A stored
	 * value outside an array's bounds would make the setText lookup fail.
	 */
	final void loadAlarmSettings() {
		overAlarm = dataPrefs.getInt("overAlarm", 2);
		exceedPercentView.setText(TaoConstants.remindThresholds[overAlarm]);
		alarmFrequency = dataPrefs.getInt("alarmFre", 3);
		frequencyView.setText(TaoConstants.frequencyNames[alarmFrequency]);
	}

	// 将浮点值写入数据配置
	static void saveFloat(SettingsActivity activity, String key, float value) {
		PrefUtils.setFloat(activity.dataPrefs, key, value);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		boolean checked = isChecked;
		// The editor is used only by the voice and vibration cases; the other toggles write to
		// dataPrefs through PrefUtils.
		SharedPreferences.Editor editor = settingsPrefs.edit();
		switch (id) {
		case R.id.setting_broadcast:
			// The notifier is created on the first toggle change and reused afterwards.
			if(stayNotifier == null){
				 stayNotifier = new UsageNotifier(this);
			}
			// The flag is saved before showing or cancelling, so the stored state follows the
			// toggle even if that step fails.
			PrefUtils.setBoolean(dataPrefs, "staynotify", checked);
			if(checked){
				stayNotifier.showAlarm();
			}else{
				stayNotifier.cancel();
			}
			break;
		case R.id.setting_push:
			PrefUtils.setBoolean(dataPrefs, "push_setting", checked);
			if (checked) {
				((IApplication)getApplication()).startPush();
			} else {
				((IApplication)getApplication()).stopPush();
			}
			break;
		case R.id.setting_rock_phone_voice:
			// commit writes synchronously before the handler returns.
			editor.putBoolean("rock_phone_voice", checked).commit();
			break;
		case R.id.setting_rock_phone_vibrator:
			editor.putBoolean("rock_phone_vibrator", checked).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.month_used:
			
			float last = PrefUtils.getFloat(dataPrefs, "valueleft");
			usedVolume =  PrefUtils.getFloat(dataPrefs, "volumedis");
			String s = usedVolumeView.getText().toString();//获取文字
			try {
				// Parses the number in front of the first "M" of the shown text, replacing the
				// value just read from "volumedis". Example: "123.45MB" gives 123.45. Text with no
				// "M" makes substring throw, and the value becomes 0.
				usedVolume =Float.parseFloat(s.substring(0,s.indexOf("M")));
			} catch (Exception e) {
				usedVolume = 0;
			}
			
			// The edit dialog is prefilled with the used volume formatted to two decimals.
			DialogUtils.showEditDialog(this, new SettingsLeftVolumeInput(this), "本月已用", StringUtils.formatNumber(usedVolume, "0.00"));
			
			break;
		case R.id.showmore:
			// Toggles the extra section; the right-hand arrow drawable is swapped to match the new
			// visibility.
			if (moreLayout.isShown()) {
				moreLayout.setVisibility(View.GONE);
				showMoreView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.volume_setting_more), null, getResources().getDrawable(R.drawable.set_down), null);//设为箭头向下
			} else {
				moreLayout.setVisibility(View.VISIBLE);
				showMoreView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.volume_setting_more), null, getResources().getDrawable(R.drawable.set_up), null);//设为箭头向上
			} 
			break;
		case R.id.exit_tll_subscribe_item://退出应用的按钮
			DialogUtils.showConfirmDialog(this,  new SettingsExitInput(this), "确定退出吗？");
			break;
		case R.id.smb_modify_psw_item:
			Intent it = new Intent(activity,PswResetActivity.class);
			IApplication app = (IApplication)getApplicationContext();
			// The phone number is passed to the password-reset screen only when a user is logged
			// in.
			if(app.isLoggedIn()){
				it.putExtra("mobile", app.getAccount().getUsername());
			}
			startActivity(it);
			break;
		case R.id.smb_feedback_item:
			startActivity(new Intent(activity, FeedBackActivity.class));
			break;
		case R.id.smb_share_item://法律文书注册协议
			Intent lawsit = new Intent(this, Argrument.class);
			lawsit.putExtra("url", "http://www.flowservice.example/v1/lawnotice");
			startActivity(lawsit);
			break;
		case R.id.smb_upgrade_item:
			AlertDialog progressDialog = DialogUtils.showProgressDialog(this, "正在获取版本信息...");
			SettingsUpgradeCallback checkCallback = new SettingsUpgradeCallback(this, progressDialog);
			UserActionApi.requestUpdate(this, checkCallback);
			break;
		case R.id.smb_about_item:
			startActivity(new Intent(activity, AboutActivity.class));
			break;
		case R.id.smb_subscribe_item:
			startActivity(new Intent(activity, WeiChatActivity.class));
			break;
		case R.id.srb_overload_item:
			DialogUtils.showChoiceDialogList(this, TaoConstants.remindThresholds,
					overAlarm, new SettingsAlarmCallback(this));
			break;
		case R.id.srb_frequency_item:
			DialogUtils.showChoiceDialog(this, TaoConstants.frequencyNames,
					alarmFrequency, new SettingsAlarmFrequencyCallback(this));
			// The over-usage check runs as soon as the frequency dialog is shown, not after a
			// choice is made.
			TrafficAlarm alarm = new TrafficAlarm();
			alarm.checkOverAlarm(this);
			
			break;
		case R.id.srb_daily_over_item:
			//修改每日流量警戒值
			DialogUtils.showVolumeDialog(this,  PrefUtils.getInt(dataPrefs, "erdu", dailyOverVolume), new SettingsUsageLimitInput(this));
			break;
		case R.id.month_all:
			float all = PrefUtils.getFloat(dataPrefs, "valueAll");
			DialogUtils.showEditDialog(this, new SettingsTotalVolumeInput(this), "包月流量值",  StringUtils.formatNumber(all, "0.00"));
			
			break;
		case R.id.calc_date:
			int today = PrefUtils.getInt(dataPrefs, "calcDate", 1);
			// Prefilled with the stored settlement day (default 1), shown with the "日" suffix.
			DialogUtils.showEditTextDialog(this, new SettingsCalcDateInput(this), "结算日期", today + "", "日", 2);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);//模板
		activity = this;
		settingsPrefs = LoginPrefs.getPrefs(activity);
		TextView title = (TextView) findViewById(R.id.title_name);//设置标题
		title.setText(R.string.settings_title);
		//单击退出应用的事件
		Button exitView = (Button) findViewById(R.id.exit_tll_subscribe_item);
		exitView.setOnClickListener(this);
		//系统提醒设置
		broadcastToggle = (ToggleButton) findViewById(R.id.setting_broadcast);
		pushToggle = (ToggleButton) findViewById(R.id.setting_push);
		broadcastToggle.setOnCheckedChangeListener(this);
		pushToggle.setOnCheckedChangeListener(this);

		voiceToggle = (ToggleButton) findViewById(R.id.setting_rock_phone_voice);
		voiceToggle.setOnCheckedChangeListener(this);
		vibratorToggle = (ToggleButton) findViewById(R.id.setting_rock_phone_vibrator);
		vibratorToggle.setOnCheckedChangeListener(this);

		exceedPercentView = (TextView) findViewById(R.id.setting_exceed_percent_value);
		frequencyView = (TextView) findViewById(R.id.setting_remind_frequency_value);
		dailyOverView = (TextView) findViewById(R.id.setting_daily_over_value);
		//包月流量设置
		calcDateLayout = (LinearLayout) findViewById(R.id.calc_date);//结算日期
		monthAllLayout = (LinearLayout) findViewById(R.id.month_all);//包月流量
		monthUsedLayout = (LinearLayout) findViewById(R.id.month_used);//已使用
		
		calcDateLayout.setOnClickListener(this);
		monthAllLayout.setOnClickListener(this);
		monthUsedLayout.setOnClickListener(this);
		//以下是设置包月余量和已用流量
		allVolumeView = (TextView) findViewById(R.id.allvolume);//包月流量
		usedVolumeView = (TextView) findViewById(R.id.usedvolume);//已用流量
		calcDateView = (TextView) findViewById(R.id.cadate);//结算日期
		
		showMoreView = (TextView) findViewById(R.id.showmore);
		moreLayout = (LinearLayout) findViewById(R.id.settings_more);
		showMoreView.setOnClickListener(this);

		Resources res = getResources();
		// Everything below reads dataPrefs, so it must be opened here, before loadAlarmSettings
		// and the volume display.
		dataPrefs = getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
		broadcastToggle.setChecked(PrefUtils.getBoolean(dataPrefs, "staynotify", false));;
		pushToggle.setChecked(PrefUtils.getBoolean(dataPrefs, "push_setting", true));
		voiceToggle.setChecked(settingsPrefs.getBoolean("rock_phone_voice",
				true));
		vibratorToggle.setChecked(settingsPrefs.getBoolean(
				"rock_phone_vibrator", true));
		exceedText = (settingsPrefs.getInt("exceed_percent", 90) == -1 ? "不提醒"
				: settingsPrefs.getInt("exceed_percent", 90) + "%");
		List<String> values = Arrays.asList(res
				.getStringArray(R.array.frequency_day_value));
		int index = values.indexOf(""
				+ settingsPrefs.getInt("remind_frequency", 1));
		String[] entities = res.getStringArray(R.array.frequency_day);
		dailyOverText = settingsPrefs.getInt("daily_over", dailyOverVolume)
				+ "";
		// If reading the day fails for any reason, the key is rewritten as the int 1 and "1日" is
		// shown.
		try {// 结算日期
			calcDateView.setText(PrefUtils.getInt(dataPrefs, "calcDate", 1)+"日");//显示出结算日期
		} catch (Exception e) {
			PrefUtils.setInt(dataPrefs, "calcDate", 1);//文件中需要添加的是个数字类型
			calcDateView.setText("1日");
		}

		loadAlarmSettings();
		// The default daily limit is one-thirtieth of the monthly plan, using integer division on
		// the account path. Example: a plan of 1500 gives 50; with no login or a plan under 30 it
		// stays 0 and falls back to 50.
		dailyOverVolume = 0;
		IApplication app = ((IApplication)getApplicationContext());
		if (app.isLoggedIn()) {
			if(app.isFujianUser()){
				dailyOverVolume = app.getAccount().getAllValue()/30;
			}else{
				dailyOverVolume =(int) (PrefUtils.getFloat(dataPrefs, "valueAll")/30);//对数据转型
			}
		}
		// A zero limit is replaced by 50, and the shown value uses the stored "erdu" when present.
		if (dailyOverVolume == 0) {
			dailyOverVolume = 50;
		}
		// 默认50M，不能为0
		dailyOverView.setText(dataPrefs.getInt("erdu", dailyOverVolume)
				+ "M");
		// For these accounts the plan figures come from the account data, and both plan rows are
		// disabled for manual editing.
		if(app.isLoggedIn()&&app.isFujianUser()){
			try {
				//如果取到了数据
				if(app.getAccount().getUserCount()!= null){
					allVolumeView.setText(app.getAccount().getUserCount()+"MB");
					String su =   StringUtils.formatNumber(Float.parseFloat(app.getAccount().getUserCount())-Float.parseFloat(app.getAccount().getLeftCount()), "0.00");
					usedVolumeView.setText(su+"MB");
				}else{
					// If the account has no count, values cached in dataPrefs under a key of
					// prefix plus username are used, each defaulting to "0".
					String stleft = PrefUtils.getString(dataPrefs, "userRemVolume"+app.getAccount().getUsername(), "0");
					String stall = PrefUtils.getString(dataPrefs, "userAllVolume"+app.getAccount().getUsername(), "0");
					if(Float.parseFloat(stall) != 0){
						allVolumeView.setText(stall+"0MB");
						String su =  StringUtils.formatNumber(Float.parseFloat(stall)-Float.parseFloat(stleft), "0.00");
						usedVolumeView.setText(su+"MB");
					}else{//如果取到包月流量数据为0.显示包月流量为0.00MB
						allVolumeView.setText("0.00MB");
						usedVolumeView.setText("0.00MB");
					}
				}
				//不需要手动设置包月流量和剩余流量.
				monthAllLayout.setEnabled(false);
				monthUsedLayout.setEnabled(false);
			} catch (NullPointerException e) {
				e.printStackTrace();
				usedVolumeView.setText("0.00MB");
				monthAllLayout.setEnabled(false);
				monthUsedLayout.setEnabled(false);
			}
		}else{
			// For other users, used volume is this month's mobile bytes converted to MB (÷1048576)
			// minus the "volumedis" offset, clamped at 0. Example: 52428800 bytes = 50 MB, minus
			// an offset of 20, gives "30.00MB".
			usedVolume = PrefUtils.getFloat(dataPrefs, "volumedis");
			double monthUsed = FlowStats.getMonthMobileTotal(this)/1048576.0;
			usedVolume = monthUsed-usedVolume;
			float em = PrefUtils.getFloat(dataPrefs, "valueAll");
			if(usedVolume < 0){
				usedVolume = 0;
			}
			usedVolumeView.setText(StringUtils.formatNumber(usedVolume, "0.00")+"MB");
			allVolumeView.setText(StringUtils.formatNumber(em, "0.00")+"MB");
		}
		
		}

	@Override
	protected void onPause() {// 当前活动将要后台运行前被调用
		super.onPause();
	}

}
