/*
 * Drives the countdown on a RestartDurationFragment's open button. Each run copies the host
 * activity's cycle time into the fragment's remainingTime and shows either an enabled blue "打开"
 * button or a grey, disabled one with a countdown label. It then reposts itself on the button one
 * second later. It reads and writes the fragment's fields directly, so onCreateView must have
 * bound those views before the first run.
 */
package cn.syrotor.tao.fragments;

import android.view.View;

import cn.taoliuliang.tll.R;

final class CountdownRunnable implements Runnable {
	final RestartDurationFragment restartDurationFragment;
	CountdownRunnable(RestartDurationFragment fragment) {
		this.restartDurationFragment = fragment;
	}

	@Override
	public final void run() {
		// The value is kept on the fragment so that getTimeRemaining in the else branch and later
		// runs see the same number.
		this.restartDurationFragment.remainingTime = this.restartDurationFragment.hostActivity
				.getCycleTime();

		if (this.restartDurationFragment.remainingTime >= 0L) {
			// The nested choice buckets the seconds the same way getTimeRemaining does, and the
			// result is used only for the "0" test. So 0 gives "0" and 90 gives "  2 分钟后打开". A
			// negative value skips the whole UI update.
			String countStr = this.restartDurationFragment.remainingTime == 0L ? "0"
					: this.restartDurationFragment.remainingTime < 60L
							&& this.restartDurationFragment.remainingTime > 0L ? "  "
							+ this.restartDurationFragment.remainingTime
							+ " 秒后打开"
							: this.restartDurationFragment.remainingTime / 60L < 60L
									&& this.restartDurationFragment.remainingTime / 60L >= 1L ? "  "
									+ (this.restartDurationFragment.remainingTime / 60L + 1L)
									+ " 分钟后打开"
									: (int) (this.restartDurationFragment.remainingTime / 60L / 60L) < 24
											&& (int) (this.restartDurationFragment.remainingTime / 60L / 60L) > 0 ? "  "
											+ ((int) (this.restartDurationFragment.remainingTime / 60L / 60L) + 1)
											+ " 小时后打开"
											: (int) (this.restartDurationFragment.remainingTime / 60L / 60L) == 24 ? "  "
													+ (int) (this.restartDurationFragment.remainingTime / 60L / 60L)
													/ 24 + " 天后打开" : "  "
													+ ((int) (this.restartDurationFragment.remainingTime / 60L / 60L) / 24 + 1)
													+ " 天后打开";
			if (countStr.equals("0")) {
				this.restartDurationFragment.openButton.setImageResource(R.drawable.selector_bluebtn_bg);
				this.restartDurationFragment.durationText.setText("  打开");
				this.restartDurationFragment.durationImage.setVisibility(View.GONE);
				this.restartDurationFragment.openButton.setEnabled(true);
			} else {
				this.restartDurationFragment.openButton
						.setImageResource(R.drawable.task_greybtn_unuse);

				this.restartDurationFragment.durationText.setText(RestartDurationFragment
								.getTimeRemaining(this.restartDurationFragment.remainingTime));

				this.restartDurationFragment.openButton.setEnabled(false);
			}
		}

		// This reposts in every case, including a negative time, so the tick keeps going once a
		// second. Each call of refreshState that takes the index-equals-finish branch starts one
		// more of these chains.
		this.restartDurationFragment.openButton.postDelayed(this, 1000L);
	}
}
