/*
 * Turns horizontal scroll gestures into a sideways shift of a SideLinearLayout through its static
 * offsetMargins, passing the drag distance since the previous event.
 */
package cn.syrotor.tao.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 横向拖动时让SideLinearLayout跟着手指左右移动。
 */
final class SideGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SideLinearLayout owner;

    SideGestureListener(SideLinearLayout layout) {
        this.owner = layout;
    }

    @Override
    public final boolean onScroll(MotionEvent event1, MotionEvent event2,
                                  float distanceX, float distanceY) {
        // distanceX is the last position minus the current one, so a drag to the right is
        // negative and moves the layout right.
        SideLinearLayout.offsetMargins(this.owner, (int) -distanceX);
        // Returning true tells the GestureDetector that the scroll was handled.
        return true;
    }
}
