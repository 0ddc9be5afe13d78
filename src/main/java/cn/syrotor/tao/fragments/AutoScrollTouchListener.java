/*
 * Pauses the banner's auto-scroll while it is touched: down and move cancel the pending
 * AutoScrollTask, and lifting the finger reposts it four seconds later.
 */
package cn.syrotor.tao.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class AutoScrollTouchListener implements OnTouchListener {

	final FreeVolumeFragment owner;

	AutoScrollTouchListener(FreeVolumeFragment owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.handler.removeCallbacks(owner.autoScrollTask);
			break;
		case MotionEvent.ACTION_UP:
			owner.handler.removeCallbacks(owner.autoScrollTask);
			owner.handler.postDelayed(owner.autoScrollTask,
					4000L);
			break;
		case MotionEvent.ACTION_MOVE:
			owner.handler.removeCallbacks(owner.autoScrollTask);
			break;
		}
		// Returning false leaves the event unconsumed, so the view still receives the gesture.
		return false;
	}

}
