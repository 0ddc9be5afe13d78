/*
 * Dialog callback for VolumeRegulate that refuses every input by returning false and does nothing
 * on cancel.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.util.DialogCallback;

final class RejectingInputListener implements DialogCallback {
	final VolumeRegulate regulate;

	RejectingInputListener(VolumeRegulate regulate) {
		this.regulate = regulate;
	}

	@Override
	public final boolean onInput(String input) {
		return false;
	}

	@Override
	public final void onCancel() {
	}
}
