/*
 * Toggles the reset-password field between visible and masked text on each click, keeping
 * activity.passwordVisible, the field's input type and the eye icon in step.
 */
package cn.syrotor.tao.activities;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import cn.taoliuliang.tll.R;

final class PswResetPasswordToggle implements OnClickListener {
	final PswResetActivity activity;
	PswResetPasswordToggle(PswResetActivity ac){
	  this.activity = ac; 
	}
	//显示/隐藏密码按钮的监听器
		public void onClick(View v) {
		
			// Focus is requested first so the cursor placed below shows in the field.
			activity.passwordEdit.requestFocus();
			if (!activity.passwordVisible) {
				activity.passwordVisible = true;
				// 显示密码
				activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				// Changing the input type can move the cursor, so it is put back after the last
				// character.
				activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
				activity.showPwdIcon.setImageResource(R.drawable.eye_open);
			} else {
				activity.passwordVisible = false;
				// 隐藏密码
				activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				activity.passwordEdit.setSelection(activity.passwordEdit
						.getText().toString().length());
				activity.showPwdIcon.setImageResource(R.drawable.eye);
			}
		}

	}
