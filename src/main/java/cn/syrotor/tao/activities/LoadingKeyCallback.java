/*
 * Ignores both the success flag and the result of the startup request and always continues with
 * Loading_Activity.checkAutoLogin.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.net.TaskCallback;

/**
 * 启动接口的回复：口令已由HttpHelper取出，接着检查自动登录。
 */
final class LoadingKeyCallback implements TaskCallback {

	final Loading_Activity activity;

	LoadingKeyCallback(final Loading_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final boolean success, final Object result) {
		Loading_Activity.checkAutoLogin(activity);
	}

}
