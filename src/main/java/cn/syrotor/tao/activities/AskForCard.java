/*
 * Screen for requesting a data card. It reads the available volume from the launching intent. On
 * every resume it calls UserActionApi.exchangeCode with type "1", and on a button click it calls
 * it with type "2". Both calls use a fixed amount of "300" and hand a progress dialog to their
 * callback.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.service.UserActionApi;
import cn.syrotor.tao.util.DialogUtils;
import cn.taoliuliang.tll.R;

/** 申请兑换流量卡 */
public class AskForCard extends BaseActivity implements View.OnClickListener {
	ImageView askForCardButton;
	TextView askCardView;
	View emptyView;

	/**
	 * Filled from the intent extra "avilibleVolume" in onCreate; a missing extra yields 0, which
	 * fails the 300 check in onClick.
	 */
	private float availableVolume;

	/** 页面标题 */
	private TextView titleView;

	@Override
	public void onClick(View v) {
		if (v == askForCardButton) {
			// Strict comparison: 299.9 is refused with a dialog and sends no request, while
			// exactly 300 proceeds.
			if (availableVolume < 300) {
				DialogUtils.showSingleButtonDialog(this, "需要有300M才能申请兑换流量卡", "确定");
				return;
			}
			IApplication context = (IApplication) getApplicationContext();
			// The progress dialog is passed into CardSubmitCallback, so dismissing it is left to
			// that callback.
			AlertDialog dialog = DialogUtils.showProgressDialog(this, "正在提交申请,请稍候");
			CardSubmitCallback callback = new CardSubmitCallback(this, dialog);
			context.getAccount().getUsername();
			UserActionApi.exchangeCode(
					this,
					callback,
					"300",// 申请兑换流量卡规定最低只有300M
					"2");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_for_card);
		askForCardButton = (ImageView) findViewById(R.id.action_askfor_card);
		askCardView = (TextView) findViewById(R.id.ask_card);
		emptyView = findViewById(R.id.emptyView);
		titleView = (TextView) findViewById(R.id.title_name);
		availableVolume = getIntent().getFloatExtra("avilibleVolume", 0f);
		titleView.setText("申请兑换流量卡");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so askForCardButton is already bound here; the listener
		// and the data fetch repeat on every return to the screen.
		askForCardButton.setOnClickListener(this);
		AlertDialog dialog = DialogUtils.showProgressDialog(this, "正在获取数据,请稍候");
		IApplication context = (IApplication) getApplicationContext();
		CardRequestCallback callback = new CardRequestCallback(this, dialog);
		context.getAccount().getUsername();
		UserActionApi.exchangeCode(this, callback,
				"300",
				"1");
	}
}
