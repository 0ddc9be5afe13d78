/*
 * Resets an account password in two steps: request an SMS code, then submit phone, new password
 * and code. Requesting a code disables the button and sets countdownEnd 30 seconds ahead. It then
 * messages PswResetCountdownHandler and records the request time on the application object.
 * onCreate reads that time back, so reopening the screen within 30 seconds resumes the remaining
 * countdown instead of allowing a new request. The submit path checks the fields in order (phone,
 * password length, code) and stops at the first failure with a hint.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.service.UserApi;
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

public class PswResetActivity extends BaseActivity implements OnClickListener{
	private EditText accountEdit, confirmEdit;
	EditText passwordEdit;
	Button verifyButton;
	/**
	 * Set to this activity in onCreate and used for the hints, the API call and NetTask.
	 */
	protected Context context;
	boolean passwordVisible = false;
	ImageView showPwdIcon;
	Handler handler = new PswResetCountdownHandler(this);
	/**
	 * Absolute wall-clock time in milliseconds at which the code countdown ends. It is always set
	 * before the first message is sent to handler.
	 */
	long countdownEnd;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_verify_btn:
			String account=this.accountEdit.getText().toString();
			// Needs a non-blank, valid phone; otherwise focus returns to the account field and the
			// login hint is shown.
			if(!StringUtils.isBlank(account)&& StringUtils.isValidPhone(account)){
				this.verifyButton.setEnabled(false);
				// For example, a click at time T sets the end to T + 30000 ms.
				countdownEnd = System.currentTimeMillis() + 30*1000;
				handler.sendEmptyMessage(0);
				((IApplication)this.getApplication()).setLastCheckTime(System.currentTimeMillis());
				UserApi.requestVerificationCode(context, account, new PswResetCodeCallback(this), "reset");
			}else{
				this.accountEdit.requestFocus();
				UserLoginInfo.showLoginHint(context);
			}
			break;
		case R.id.login_confirm_btn:
			String username=this.accountEdit.getText().toString();
			String password=this.passwordEdit.getText().toString();
			String code=this.confirmEdit.getText().toString();
			if (!StringUtils.isBlank(username) && StringUtils.isValidPhone(username)) {
				// Accepts 6 to 12 characters inclusive. A length of 5 or 13 is rejected.
				if(StringUtils.isBlank(password)||password.length()<6||password.length()>12){
					this.passwordEdit.requestFocus();
					UserLoginInfo.showToast(context, "密码长度必须是6-12位");
				}else{
						if(StringUtils.isBlank(code) ){
							this.confirmEdit.requestFocus();
							UserLoginInfo.showToast(context, "请输入短信验证码");
						}else{
							AlertDialog dialog=DialogUtils.showProgressDialog(this, "正在重置密码,请稍候");
							PswResetResultCallback callback=new PswResetResultCallback(this, dialog);
							JSONObject json=null;
							try{
								json=new JSONObject();
								json.put("username", username);
								json.put("password",password);
								json.put("code", code);
							}catch(Exception ex){
								ex.printStackTrace();
							}
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("p",json.toString()));
							// String.class is passed as the response type. Fields are sent as one
							// JSON form field "p", as in the code request.
							new NetTask(context, params, String.class, callback).startAsync("https://www.service.example/client/user/v1/reset");
						}
					}
			}else{
				this.accountEdit.requestFocus();
				UserLoginInfo.showLoginHint(context);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.psw_reset);
		context = this;
		((TextView) this.findViewById(R.id.title_name)).setText(R.string.login_psw_reset);
		
		this.accountEdit = (EditText) this.findViewById(R.id.login_account_et);
		// Pre-fills the phone from the "mobile" extra, if the caller supplied one.
		this.accountEdit.setText(this.getIntent().getStringExtra("mobile"));
		this.passwordEdit = (EditText) this.findViewById(R.id.login_password_et);
		this.confirmEdit=(EditText) this.findViewById(R.id.login_psw_reset_et);
		this.verifyButton = (Button) findViewById(R.id.login_verify_btn);
		this.showPwdIcon = (ImageView) findViewById(R.id.seepwd);
		showPwdIcon.setOnClickListener(new PswResetPasswordToggle(this));
		IApplication application = (IApplication)getApplication();
		// Milliseconds since the last code request, as recorded by onClick.
		long sub = System.currentTimeMillis()-application.getLastCheckTime();
		if(sub<30*1000){
			this.verifyButton.setEnabled(false);
			// Resumes the remaining time. For example, if a code was requested 10000 ms ago,
			// countdownEnd becomes now + 20000.
			countdownEnd = 30*1000 - sub + System.currentTimeMillis();
			handler.sendEmptyMessage(0);
		}
	}

}
