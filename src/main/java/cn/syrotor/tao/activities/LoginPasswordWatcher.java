package cn.syrotor.tao.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginPasswordWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginPasswordWatcher(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Unless the field was filled automatically, any edit that differs from the saved password
		// clears the whole field; the watcher goes first, or clearing would call it again.
		if (!activity.autoFilled && !s.toString().equals(activity.savedPassword)) {
			activity.onPasswordCleared();
			activity.passwordInput.setText("");
		}
	}

}
