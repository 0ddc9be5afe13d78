/*
 * Opens LoginActivity on click with the from extra set to false; the current screen is not
 * finished, so it stays on the back stack.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class ShareSmsLoginClick implements OnClickListener {
	final ShareSMS_Activity activity;
	ShareSmsLoginClick(ShareSMS_Activity ss){
		this.activity = ss;
	}
	public void onClick(View view) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("from", false);
		activity.startActivity(intent);
	}
}
