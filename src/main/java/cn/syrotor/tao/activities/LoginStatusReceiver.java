/*
 * Receives login-status broadcasts and, only when the action equals cn.syrotor.tao.LOGIN_STATUS,
 * reads the integer status extra, which defaults to 0 when the extra is absent.
 */
package cn.syrotor.tao.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器，接收action为cn.syrotor.tao.LOGIN_STATUS的登录状态广播，
 * 读取其中的status，但不做进一步处理。
 */
	  final class LoginStatusReceiver extends BroadcastReceiver{
			final ReceiverActivity ra;
			LoginStatusReceiver(ReceiverActivity ra){
				this.ra = ra;
			}
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("cn.syrotor.tao.LOGIN_STATUS".equals(intent.getAction())) {
					intent.getIntExtra("status", 0);
				}
			}
		};
