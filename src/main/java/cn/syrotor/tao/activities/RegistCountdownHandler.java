/*
 * Redraws the registration code button per message: while activity.countdownEnd lies ahead it
 * shows whole seconds left and re-posts through activity.timerHandler after 100 ms; afterwards it
 * re-enables the button and restores its label.
 */
package cn.syrotor.tao.activities;

import android.os.Handler;
import android.os.Message;

import cn.taoliuliang.tll.R;

/**
 * 获取验证码按钮的倒计时Handler
 */
final class RegistCountdownHandler extends Handler {
	final RegistActivity activity;
	RegistCountdownHandler(RegistActivity actf){
		this.activity = actf;
	}
	@Override
	public void handleMessage(Message msg) {
		long left = activity.countdownEnd - System.currentTimeMillis();
		if (left > 0) {
			activity.verifyButton.setText(activity.getString(
					R.string.dl_msg_request_verify_off_time, left / 1000));
			activity.timerHandler.sendEmptyMessageDelayed(0, 100);
		} else {
			activity.verifyButton.setEnabled(true);
			activity.verifyButton.setText(R.string.btn_request_verify);
		}
		super.handleMessage(msg);
	}

}
