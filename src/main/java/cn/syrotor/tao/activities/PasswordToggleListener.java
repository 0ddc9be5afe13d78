/*
 * Toggles the login password field between plain and masked text, swapping the eye icon and
 * keeping the passwordVisible flag in step.
 */
package cn.syrotor.tao.activities;

import android.text.InputType;
import android.view.View;

import cn.taoliuliang.tll.R;

import java.util.Map;

/**
 * 显示/隐藏密码
 * 
 */
final class PasswordToggleListener implements View.OnClickListener {

	final LoginActivity activity;
	private final Map params;

	PasswordToggleListener(final LoginActivity activity, final Map params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public final void onClick(final View v) {
		// Focus comes first so that the cursor placed below belongs to the password field.
		activity.passwordInput.requestFocus();
		if (!activity.passwordVisible) {
			// 密码切换,眼睛打开
			activity.eyeIcon.setImageResource(R.drawable.eye_open);
			// 密码变明文
			activity.passwordVisible = true;
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			try {
				// The cursor goes to the length of the user_password value in params, not the
				// field's current text. If that entry is missing or longer than the text, the
				// exception is caught and the cursor stays where it was.
				activity.passwordInput.setSelection(((String) params.get("user_password")).length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 密码切换图标,眼睛关闭
			activity.eyeIcon.setImageResource(R.drawable.eye);
			// 密码变暗文
			activity.passwordVisible = false;
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			try {
				// The same rule applies here: a missing entry or an out-of-range length is caught
				// and printed.
				activity.passwordInput.setSelection(((String) params.get("user_password")).length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
