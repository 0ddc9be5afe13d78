/*
 * Shows one toast for the result of a password-reset SMS code request: a sent notice, a
 * wrong-number notice or a network-failure notice.
 */
package cn.syrotor.tao.activities;

import android.widget.Toast;

import cn.syrotor.tao.net.TaskCallback;

/**
 * <pre>
 * 短信请求结果的回调方法，当response返回之后，提示用户是否获取
 * 验证码成功
 * </pre>
 */
final class PswResetCodeCallback implements TaskCallback {
	final PswResetActivity activity;
	PswResetCodeCallback(PswResetActivity aty){
		this.activity = aty;
	}
	public void onResult(boolean success, Object response) {
		// A true success flag or a response ending in "200" counts as sent, and only otherwise is
		// the "404" suffix tested.
		if (success || response.toString().endsWith("200")) {
			Toast.makeText(activity, "30秒后未收到验证码，请重试",
					Toast.LENGTH_SHORT).show();
		}else if(response.toString().endsWith("404")){
			Toast.makeText(activity, "验证码发送失败，请填写正确的天翼手机号码",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.context, "网络连接失败，请检查网络设置",
					Toast.LENGTH_SHORT).show();
		}
	}
}
