/*
 * Toggles the registration password field between visible and masked text on each click, flipping
 * activity.passwordVisible and switching the input type and eye icon to match.
 */
package cn.syrotor.tao.activities;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import cn.taoliuliang.tll.R;

/**
 * 显示/隐藏密码按钮的监听器
 */
final class RegistPasswordToggle implements OnClickListener {
	final RegistActivity activity;

	RegistPasswordToggle(RegistActivity ra) {
		this.activity = ra;
	}

	public void onClick(View v) {

		// Focusing first lets the cursor set below show in the field.
		activity.passwordInput.requestFocus();
		if (!activity.passwordVisible) {
			activity.passwordVisible = true;
			// 显示密码
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// After the input type changes, the cursor is moved to the end of the current text.
			activity.passwordInput.setSelection(activity.passwordInput.getText().toString().length());
			activity.showPasswordView.setImageResource(R.drawable.eye_open);
		} else {
			activity.passwordVisible = false;
			// 隐藏密码
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.passwordInput.setSelection(activity.passwordInput.getText().toString().length());
			activity.showPasswordView.setImageResource(R.drawable.eye);
		}
	}

}
