/*
 * Registration screen: it collects a phone number, a password and an SMS code, and enforces a
 * 30-second cooldown between code requests. It posts the registration asynchronously. The cooldown
 * start time lives in the application object, so reopening this screen inside the window resumes
 * the disabled state. countdownEnd holds the absolute end time that the countdown handler works
 * from. On confirm, the inputs are checked in a fixed order (phone, password, code, agreement
 * checkbox), and the first failure stops the submission.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.service.UserApi;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.StringUtils;
import cn.syrotor.tao.util.UserLoginInfo;
import cn.syrotor.tao.net.NetTask;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 注册节面
 * */
public class RegistActivity extends BaseActivity implements View.OnClickListener{
	protected Context activity;
	private EditText accountInput;//账号
	EditText passwordInput;// 密码
	private EditText codeInput;//短信验证码
	private TextView agreementView;//绑定服务协议网页链接
	ImageView showPasswordView;
	private CheckBox agreeCheckBox;
	Button verifyButton;//发送短信验证码
	/**
	 * Absolute wall-clock time in milliseconds at which the verify-button cooldown ends; it is
	 * always set before message 0 starts the countdown handler.
	 */
	long countdownEnd;
	boolean passwordVisible = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		activity = this;
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("注册");
		accountInput = (EditText) findViewById(R.id.login_account_et);
		//传递手机号码
		accountInput.setText(getIntent().getStringExtra("mobile"));
		passwordInput = (EditText) findViewById(R.id.login_password_et);
		codeInput = (EditText) findViewById(R.id.login_psw_reset_et);
		agreementView = (TextView) findViewById(R.id.tiaokuan);
		verifyButton = (Button) findViewById(R.id.login_verify_btn);
		showPasswordView = (ImageView) findViewById(R.id.seepwd);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree);
		//给文字加下划线
		agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementView.getPaint().setAntiAlias(true);//抗锯齿    
		agreementView.setOnClickListener(new RegistAgreementClick(this));
		showPasswordView.setOnClickListener(new RegistPasswordToggle(this));
		IApplication app = (IApplication) getApplication();
		// The elapsed time comes from the application object, so a request made on any screen
		// counts. Example: a request 12000 ms ago gives 12000 < 30000, so the button stays
		// disabled and countdownEnd = now + 18000.
		long countdown = System.currentTimeMillis()-app.getLastUpdateTime();//距上次获取验证码的时间
		if (countdown < 30000) {
			verifyButton.setEnabled(false);
			countdownEnd = 30000 - countdown + System.currentTimeMillis();
			timerHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Created during field initialisation, before onCreate runs, so it already exists when
	 * onCreate or onClick send message 0.
	 */
	Handler timerHandler = new RegistCountdownHandler(this);


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_verify_btn://生成验证码
			String account = accountInput.getText().toString();
			
			// A blank or invalid number returns before the cooldown starts, so a bad number never
			// locks the button.
			if (StringUtils.isBlank(account)||!StringUtils.isValidPhone(account)) {
				accountInput.requestFocus();
				UserLoginInfo.showLoginHint(activity);
				return;
			}
			// The cooldown starts and is recorded in the application before the request is sent,
			// so it applies even if the request later fails.
			verifyButton.setEnabled(false);
			countdownEnd = System.currentTimeMillis() + 30000;
			timerHandler.sendEmptyMessage(0);
			((IApplication) getApplication()).setLastUpdateTime(System.currentTimeMillis());
			// "regist" is passed as the purpose of the code request.
			UserApi.requestVerificationCode(activity, account,new RegistCodeCallback(this), "regist");
			break;
		case R.id.login_confirm_btn://确认完注册
			String username = accountInput.getText().toString();
			String password = passwordInput.getText().toString();
			String verificationCode =  codeInput.getText().toString();
			if (StringUtils.isBlank(username)||!StringUtils.isValidPhone(username)) {
				accountInput.requestFocus();
				UserLoginInfo.showLoginHint(activity);
				return;
			}
			// The password length must be 6 to 12 characters inclusive; 5 or 13 is rejected.
			if (StringUtils.isBlank(password)||password.length() < 6 ||password.length() > 12) {
				passwordInput.requestFocus();
				UserLoginInfo.showToast(activity, "请输入密码（6-12位）");
				return;
			}
			if (StringUtils.isBlank(verificationCode)) {
				codeInput.requestFocus();
				UserLoginInfo.showToast(activity, "请输入短信验证码");
				return;
			}
			
			// The agreement checkbox is checked last, so field errors are reported first.
			if (!agreeCheckBox.isChecked()) {
				Toast.makeText(this, "请同意淘流量相关条款", Toast.LENGTH_SHORT).show();
				return;
			}
			
			AlertDialog progressDialog = DialogUtils.showProgressDialog(this, "正在注册,请稍候");
			// The callback receives the progress dialog and the entered credentials, so result
			// handling has both without reading the views again.
			RegistResultCallback checkCallback = new RegistResultCallback(this, progressDialog, username, password);
			JSONObject js = null;
			try {
				js = new JSONObject();
				js.put("imsiNum", DeviceInfo.getImsi(this));
				js.put("password", password);
				js.put("username", username);
				js.put("code", verificationCode);
				js.put("channelId", DeviceInfo.getChannelId(this));
				js.put("imeiNum", DeviceInfo.getImei(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole JSON payload is sent as a single form field named "p".
			params.add(new BasicNameValuePair("p", js.toString()));
			new NetTask(this, params, null, checkCallback).startAsync("https://www.flowservice.example/client/user/v1/regist1");
			break;
		default:
			break;
		}
	}
}
