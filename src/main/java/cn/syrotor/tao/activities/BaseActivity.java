/*
 * Common parent of the screens: it keeps the activity as a Context, closes the screen from the
 * back button and reports pause and resume to Umeng analytics.
 */
package cn.syrotor.tao.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/** 基类 */
public class BaseActivity extends Activity {
	/**
	 * Set in onCreate, so it is null before super.onCreate has run.
	 */
	protected Context activityContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
	}

	/** 返回按钮 */
	public void topBack(View v) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
