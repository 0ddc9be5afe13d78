/*
 * Shows how much traffic the user can exchange, lets them pick an amount on a stepped slider and
 * submits that amount through UserActionApi. onCreate reads the balance from the starting intent
 * and, for users that are not Fujian users, changes the slider to 12 steps of 150 MB.
 * onProgressChanged moves the amount label along above the thumb and greys it out past the
 * balance. onClick turns the slider position into MB, checks it against the balance and starts the
 * request, which ExchangeResultCallback finishes together with the progress dialog.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.service.UserActionApi;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.StringUtils;
import cn.taoliuliang.tll.R;

public class Exchange extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	TextView availableVolumeView;
	/**
	 * Balance in MB, read once in onCreate. It is compared both with the amount chosen on click
	 * and with the label value while the slider moves.
	 */
	float availableVolume;
	int selectedVolume = 0;
	/**
	 * Set to true just before the request starts, and while it is true every click returns at
	 * once. Nothing in this class sets it back to false.
	 */
	boolean exchanging = false;
	private TextView currentVolumeView;
	private SeekBar volumeSeekBar;
	private Button exchangeButton;
	/**
	 * MB per slider step, used only for the moving label. It is 100 unless onCreate switches it to
	 * 150.
	 */
	private int unitVolume = 100;

	@Override
	public void onClick(View v) {
		if (exchanging) {
			return;
		}
		
		selectedVolume = 0;

		IApplication applicationContext = (IApplication) getApplicationContext();
		
		if (applicationContext.isFujianUser()) {
			// Progress 0 always maps to one full unit, never to zero. For example, progress 3
			// gives 400 MB here and 600 MB in the other branch.
			selectedVolume = volumeSeekBar.getProgress() * 100 + 100;
		} else {
			selectedVolume = volumeSeekBar.getProgress() * 150 + 150;
		}

		// The check runs before any dialog is shown, so a refusal leaves no progress dialog open
		// and does not touch the exchanging flag.
		if (availableVolume < selectedVolume) {
			DialogUtils.showAutoDismissDialog(this, "已超过您可兑换的流量值，请重新选择！");
			return;
		}

		AlertDialog dialog = DialogUtils.showProgressDialog(this, "正在为您兑换,请稍候");

		// The flag goes up before the async call, so a second tap while the request is running
		// cannot send a second exchange.
		exchanging = true;
		ExchangeResultCallback callback = new ExchangeResultCallback(this,
				dialog);
		UserActionApi.exchangeVolume(this, callback, selectedVolume);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		// title
		((TextView) findViewById(R.id.title_name)).setText("流量兑换");
		currentVolumeView = (TextView) findViewById(R.id.current_volume);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekbar);
		volumeSeekBar.setOnSeekBarChangeListener(this);
		availableVolumeView = (TextView) findViewById(R.id.ava);
		// 可兑换流量
		availableVolume = this.getIntent().getExtras()
				.getFloat("avilibleVolume");
		availableVolumeView.append(StringUtils
				.stripTrailingZeroDecimal(availableVolume + "") + "MB");
		exchangeButton = (Button) findViewById(R.id.action);
		exchangeButton.setOnClickListener(this);

		final IApplication myApp = (IApplication) getApplicationContext();
		if (myApp.isFujianUser()) {
			//if fujian user
			TextView volumeDesc_TextView = (TextView) findViewById(R.id.volume_desc);
			volumeDesc_TextView
					.setText(Html
							.fromHtml("<br>① 您当前兑换的是福建电信提供的福建省内手机上网流量。</br>"
									+ "<br>"
									+ "② 流量使用有效期为兑换当月，不跨月累计。超出部分由中国电信按照统一资费标准收费,如无规定，则为0.003元/10KB。</br>"
									+ "<br>"
									+ "<font color='#fd8939'>"
									+ "③ 兑换的流量于24小时内开通生效，将自动充入当前登录的手机号码中。"
									+ "</font>"
									+ "</br>"
									+ "<br>"
									+ "④ 如遇网络故障、系统问题等不可抗拒因素兑换失败，您兑换的流量值核实后将自动返回您的帐户。</br>"
									+ "<br>" + "⑤每个号码每个月享受两次兑换机会。</br>" + "<br>"
									+ "⑥如需帮助，请联系我们。客服电话：4000000000，" + "在线客服QQ：123456789。"
									+ "（工作时间：国家法定工作日的9点至18点。）</br>"));
		} else {
			//not fujian user
			TextView volumeDesc_TextView = (TextView) findViewById(R.id.volume_desc);
			volumeDesc_TextView
					.setText(Html
							.fromHtml("<br>① 您所兑换的是中国电信提供的全国流量卡，使用范围为中国大陆全境（不含港澳台）。</br>"
									+ "<br>"
									+ "②每个号码每个月享受两次兑换机会。"
									+ "</br>"
									+ "<br>"
									+ "③流量卡的使用有效期自兑换生效即日起计算，共30天或90天（以运营商系统查询为准），在使用有效期内，"
									+ "如果您继续购买全国流量卡，使用有效期将按最后充入的有效期计算（以运营商系统查询为准）。"
									+ "</br>"
									+ "<br>"
									+ "④ 兑换的流量将于24小时内开通生效，将自动充入当前登录的手机号码中。"
									+ "</br>"
									+ "<br>"
									+ " ⑤如需查询全国流量卡详情，您可编辑短信LLKCX发送至10001，或通过当地电信网上营业厅查询。"
									+ "</br>"
									+ "<br>"
									+ "⑥如需帮助，请联系我们。客服电话：4000000000，在线客服QQ：123456789。"
									+ "（工作时间：国家法定工作日的9点至18点。）</br>"));

			// With max 11 the slider has 12 positions, 150 to 1800 MB, which matches the
			// right-hand label of 12 × 150.
			volumeSeekBar.setMax(11);
			unitVolume = 150;
			((TextView) findViewById(R.id.left_txt))
					.setText(unitVolume + "MB");
			((TextView) findViewById(R.id.right_txt)).setText(((12 * unitVolume)) + "MB");
			currentVolumeView.setText(unitVolume + "MB");
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int offset = ((RelativeLayout.LayoutParams) seekBar.getLayoutParams()).leftMargin;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) currentVolumeView.getLayoutParams();

		// Integer division sets the pixels per step. For example, width 660 and max 11 give 60 per
		// step, so progress 5 with a left margin of 20 gives 300 − 20 − 2 = 278.
		int x = (seekBar.getWidth() / seekBar.getMax()) * progress
				- offset - 2;
		if (x < 0)
			x = 0;
		// Keeps the whole label on screen: the left margin is pulled back until the label's right
		// edge meets the screen width.
		if (DeviceInfo.getScreenWidth(this) - x < currentVolumeView.getWidth()) {
			x = DeviceInfo.getScreenWidth(this) - currentVolumeView.getWidth();
		}
		lp.leftMargin = x;
		currentVolumeView.setLayoutParams(lp);

		currentVolumeView.setText((unitVolume + unitVolume * progress) + "MB");
		// The label greys out once the shown amount is above the balance, the same rule onClick
		// enforces with a dialog.
		if (availableVolume < unitVolume + unitVolume * progress) {
			currentVolumeView.setTextColor(Color.GRAY);
		} else {
			currentVolumeView.setTextColor(Color.parseColor("#ff57bffe"));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
