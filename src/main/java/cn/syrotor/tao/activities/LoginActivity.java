/*
 * Login screen. It pre-fills the phone and any saved password from UserLoginInfo, checks the input
 * on the login button and hands it to UserApi.login with a LoginResultCallback. The register and
 * reset buttons open their screens with the typed phone as "mobile". A saved password is watched
 * by LoginPasswordWatcher until onPasswordCleared detaches it. The ".exit" receiver registered in
 * onCreate is unregistered in onDestroy, so the two must stay paired.
 */
package cn.syrotor.tao.activities;

import java.util.Map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.syrotor.tao.service.UserApi;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.StringUtils;
import cn.syrotor.tao.util.UserLoginInfo;
import cn.taoliuliang.tll.R;

/** 登录 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	EditText phoneInput;
	EditText passwordInput;
	ImageView eyeIcon;
	boolean passwordVisible = false;
	CheckBox rememberBox;
	/** 正在自动填入保存的密码 */
	boolean autoFilled = false;
	/** 填入的保存密码，内容不变（如切换明文）不算改动 */
	String savedPassword = "";
	/**
	 * Created only when a saved password exists; otherwise it stays null.
	 */
	private LoginPasswordWatcher passwordWatcher;
	private LoginFinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		phoneInput = (EditText) findViewById(R.id.login_phone);
		passwordInput = (EditText) findViewById(R.id.login_password);
		eyeIcon = (ImageView) findViewById(R.id.login_eye);
		rememberBox = (CheckBox) findViewById(R.id.login_remember);
		final Map<String, String> login = UserLoginInfo.loadLogin(this);
		phoneInput.setText(login.get("user_phone"));
		final String password = login.get("user_password");
		// 填入保存的密码；之后一改动就清空整个密码
		if (password != null && password.length() > 0) {
			savedPassword = password;
			// The watcher is attached before setText, so the fill itself reaches it.
			passwordWatcher = new LoginPasswordWatcher(this);
			passwordInput.addTextChangedListener(passwordWatcher);
			// autoFilled is true only while setText runs, marking that text change as the
			// automatic fill rather than a user edit.
			autoFilled = true;
			passwordInput.setText(password);
			autoFilled = false;
		}
		eyeIcon.setOnClickListener(new PasswordToggleListener(this, login));
		findViewById(R.id.top_back).setOnClickListener(new LoginBackListener(this));
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.login_regist).setOnClickListener(this);
		findViewById(R.id.login_reset).setOnClickListener(this);
		finishReceiver = new LoginFinishReceiver(this);
		registerReceiver(finishReceiver, new IntentFilter(getPackageName() + ".exit"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	/** 密码已被清空，之后正常输入 */
	void onPasswordCleared() {
		// Detaches the watcher, so later typing is no longer treated as editing the saved
		// password.
		passwordInput.removeTextChangedListener(passwordWatcher);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch because all three buttons use the trimmed phone.
		final String phone = phoneInput.getText().toString().trim();
		switch (v.getId()) {
		case R.id.login_button:
			final String password = passwordInput.getText().toString();
			// The phone is checked before the password; an invalid phone shows the login hint and
			// nothing is sent.
			if (!StringUtils.isValidPhone(phone)) {
				UserLoginInfo.showLoginHint(this);
				return;
			}
			if (password.length() == 0) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			final AlertDialog dialog = DialogUtils.showProgressDialog(this, "正在登录...");
			// The callback gets the dialog to close and the phone and password that were
			// submitted.
			UserApi.login(this, phone, password, 1, new LoginResultCallback(this, dialog, phone, password));
			break;
		case R.id.login_regist:
			startActivity(new Intent(this, RegistActivity.class).putExtra("mobile", phone));
			break;
		case R.id.login_reset:
			startActivity(new Intent(this, PswResetActivity.class).putExtra("mobile", phone));
			break;
		}
	}

}
