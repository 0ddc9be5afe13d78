package cn.syrotor.tao.activities;

import android.content.Intent;
import android.net.Uri;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.UserBean;
import cn.syrotor.tao.util.DialogCallback;

/**
 * Answers the frozen-account dialog shown after login. Either choice signs the user out by setting
 * the application's user to null.
 */
final class LoginFrozenCallback implements DialogCallback {

	final LoginResultCallback callback;
	private final IApplication application;

	LoginFrozenCallback(final LoginResultCallback callback, final IApplication application) {
		this.callback = callback;
		this.application = application;
	}

	@Override
	public boolean onInput(final String input) {
		final Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		// Confirming opens the dialer with this number filled in rather than placing the call; the
		// false return goes back to the dialog helper.
		intent.setData(Uri.parse("tel:4000000000"));
		callback.activity.startActivity(intent);
		application.setUser(null);
		return false;
	}

	@Override
	public void onCancel() {
		application.setUser(null);
		final Intent intent = new Intent(callback.activity.context, MainActivity.class);
		// Cancelling returns to MainActivity, which SINGLE_TOP reuses if it is already on top, and
		// then closes the login screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		callback.activity.startActivity(intent);
		callback.activity.finish();
	}
}
