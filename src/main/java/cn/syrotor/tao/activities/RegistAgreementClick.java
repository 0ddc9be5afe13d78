/*
 * Opens the Argrument screen on click, passing the user agreement address in the url extra so that
 * screen can load it.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class RegistAgreementClick implements OnClickListener {
	final RegistActivity activity;
	RegistAgreementClick(RegistActivity ac){
		this.activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		Intent _intent = new Intent(activity, Argrument.class);
		// 打开用户协议页面
		String policyurl = "http://www.flowshop.example/v1/agreement";
		_intent.putExtra("url", policyurl);
		activity.startActivity(_intent);
	}

}
