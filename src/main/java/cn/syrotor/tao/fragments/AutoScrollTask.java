/*
 * Sends message 10000 to the owner's handler, then advances the banner pager by one page with
 * animation.
 */
package cn.syrotor.tao.fragments;

final class AutoScrollTask implements Runnable {

	final FreeVolumeFragment owner;

	AutoScrollTask(FreeVolumeFragment owner) {
		this.owner = owner;
	}

	public void run() {
		owner.handler.sendEmptyMessage(10000);
		owner.bannerPager.setCurrentItem(owner.bannerPager.getCurrentItem() + 1,
				true);
	}

}
