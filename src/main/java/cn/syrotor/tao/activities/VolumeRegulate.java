/*
 * Shows and edits the traffic figures stored in the "cn.syrotor.tao.data" preferences file.
 * onCreate shows the monthly total from "valueAll". It works out the displayed used value from
 * FlowStats' month mobile bytes minus the stored "volumedis" offset, clamped at zero. Clicking the
 * total or used rows opens an edit dialog whose handler is given this activity. saveAllVolume,
 * saveLeftVolume, the two text views and leftVolume are package-visible for code in the same
 * package. onPause shows the usage alarm again when "staynotify" is on.
 */
package cn.syrotor.tao.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.StringUtils;
import cn.syrotor.tao.util.UsageNotifier;
import cn.taoliuliang.tll.R;

/**
 * Edits the monthly allowance and used traffic kept in the "cn.syrotor.tao.data" preferences, or
 * asks the carrier for a balance by SMS.
 */
public class VolumeRegulate extends BaseActivity implements View.OnClickListener {

	private RelativeLayout volumesLayout;
	private RelativeLayout usedLayout;
	private RelativeLayout provinceLayout;
	private Button sendSmsButton;
	TextView allVolumeText;
	TextView leftVolumeText;
	private TextView provinceText;
	float leftVolume;

	/**
	 * Read fresh from preferences each time, so the dialog and the label show the latest stored
	 * value.
	 */
	private float getAllVolume() {
		SharedPreferences preference = getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
		return PrefUtils.getFloat(preference, "valueAll");
	}

	/**
	 * Static with an explicit activity so other package classes can write "valueleft" without
	 * holding their own preferences handle.
	 */
	static void saveLeftVolume(VolumeRegulate regulate, float value) {
		PrefUtils.setFloat(regulate.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE), "valueleft", value);
	}

	static void saveAllVolume(VolumeRegulate regulate, float value) {
		PrefUtils.setFloat(regulate.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE), "valueAll", value);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		
		case R.id.volumes:
			// The prefill uses Java's float string, so 500 appears as "500.0".
			DialogUtils.showEditDialog(VolumeRegulate.this, new VolumeInputHandler(this), "包月流量值", "" + getAllVolume());
			break;
		case R.id.used:
			// Prefilled with two decimals, for example "130.00".
			DialogUtils.showEditDialog(this, new VolumeDisInputHandler(this), "已用流量值", StringUtils.formatNumber(leftVolume, "0.00"));
			break;
		case R.id.send_sms:
			PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(), 0);
			SmsManager sms = SmsManager.getDefault();
			// A null service-center address uses the default one. pi is passed as the sent intent,
			// and no delivery intent is given.
			sms.sendTextMessage("10001", null, "108", pi, null);
			DialogUtils.showCommentDialogWithAction("短信已发送，稍后您会收到运营商的回复短信，您可依据短信中的内容校正您的流量信息。", this, new RejectingInputListener(this));
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volumeregulate);
		((TextView) findViewById(R.id.title_name)).setText(R.string.edit_volume);
		
		allVolumeText = (TextView) findViewById(R.id.allvolume);
		leftVolumeText = (TextView) findViewById(R.id.leftvolume);
		
		
		provinceLayout = (RelativeLayout) findViewById(R.id.province);
		usedLayout = (RelativeLayout) findViewById(R.id.used);
		volumesLayout = (RelativeLayout) findViewById(R.id.volumes);
		provinceText = (TextView) findViewById(R.id.mProvince);
		sendSmsButton = (Button) findViewById(R.id.send_sms);

		sendSmsButton.setOnClickListener(this);
		provinceLayout.setOnClickListener(this);
		usedLayout.setOnClickListener(this);
		volumesLayout.setOnClickListener(this);
		
		allVolumeText.setText(StringUtils.formatNumber(getAllVolume(), "0.00") + "MB");
		
		SharedPreferences preference = getSharedPreferences("cn.syrotor.tao.data", MODE_PRIVATE);
		leftVolume = PrefUtils.getFloat(preference, "volumedis");
		// Bytes become MB by dividing by 1024 twice. For example, 157,286,400 bytes is 150 MB, and
		// with an offset of 20 the label shows 130.00MB.
		leftVolume = FlowStats.getMonthMobileTotal(this) / 1024.0f / 1024.0f - leftVolume;
		// An offset of 200 against 150 MB would give -50, so the value is clamped to 0.
		if(leftVolume < 0) {
			leftVolume = 0;
		}
		leftVolumeText.setText(StringUtils.formatNumber(leftVolume, "0.00")+"MB");
		IApplication app = (IApplication) VolumeRegulate.this.getApplicationContext();
		// When no one is logged in, the province view keeps its layout text.
		if(app.isLoggedIn()) {
			provinceText.setText(app.getAccount().getArea());
		}

		
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences pref = getSharedPreferences("cn.syrotor.tao.data", MODE_PRIVATE);
		
		// Missing key defaults to false, so no alarm is shown.
		boolean stayNotify = PrefUtils.getBoolean(pref, "staynotify", false);
		if(stayNotify) {
			UsageNotifier notifier = new UsageNotifier(this);
			notifier.showAlarm();
		}
	}
	
}
