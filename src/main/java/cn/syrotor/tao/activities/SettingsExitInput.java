/*
 * Settings exit confirmation. The input string is ignored: any confirmation broadcasts
 * cn.syrotor.exit, cancels the UsageNotifier notification, finishes SettingsActivity and returns
 * false, while cancelling the dialog does nothing.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;

import cn.syrotor.tao.util.DialogCallback;
import cn.syrotor.tao.util.UsageNotifier;

/**
 * <pre>
 * 退出确认回调：发送cn.syrotor.exit广播，取消通知并关闭设置界面。
 * </pre>
 */
final class SettingsExitInput implements DialogCallback {
	final SettingsActivity activity;
  SettingsExitInput(SettingsActivity activity){
	  this.activity = activity;
  }
  
	public boolean onInput(String in) {
		Intent intent = new Intent("cn.syrotor.exit");
		activity.sendBroadcast(intent);
		new UsageNotifier(activity).cancel();
		
			activity.finish();
			return false;
	}
	
	public void onCancel() {}

}
