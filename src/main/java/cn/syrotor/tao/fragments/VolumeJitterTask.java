/*
 * Shows two random digits, from 00 to 99, in the top color level. It then reposts itself on the
 * fragment's handler every 10 ms, so it repeats until removed from that handler.
 */
package cn.syrotor.tao.fragments;

import java.util.Random;

final class VolumeJitterTask implements Runnable {
	final VolumeFragment owner;

	VolumeJitterTask(VolumeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void run() {
		Random random = new Random();
		int tens = random.nextInt(10);
		int ones = random.nextInt(10);
		owner.volumeText.setText(String.valueOf(tens) + ones);
		owner.applyColorLevel(100);
		owner.handler.postDelayed(owner.jitterTask, 10);
	}
}
