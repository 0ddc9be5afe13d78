/*
 * Opens the "url" extra in an in-app WebView under the "title" extra. It clears notifications when
 * the page was opened from one. Leaving by either the title-bar back or the system back starts a
 * TaskCheckThread after the base handling.
 */
package cn.syrotor.tao.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.syrotor.tao.app.IApplication;
import cn.taoliuliang.tll.R;

public class InsideWebview extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insidewebview);

		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		((TextView) findViewById(R.id.title_name)).setText(title);

		IApplication myApp = (IApplication) getApplication();

		// Only launches marked as coming from a notification clear the application's
		// notifications.
		if (getIntent().getBooleanExtra("fromNotify", false)) {
			myApp.clearNotifications();
		}

		WebView wView = (WebView) findViewById(R.id.webview);
		wView.loadUrl(url);
		// The client is attached after loadUrl is called, in the same onCreate.
		wView.setWebViewClient(new InsideWebViewClient(this));
	}

	@Override
	public void topBack(View view) {
		super.topBack(view);
		startBackgroundTask();
	}

	/**
	 * A new thread is created on every exit, so both back paths each start their own.
	 */
	private void startBackgroundTask() {
		TaskCheckThread taskcheckThread = new TaskCheckThread(this);
		taskcheckThread.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startBackgroundTask();
	}
}
