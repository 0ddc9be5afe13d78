/*
 * Gesture callback for a horizontal list view that reports a scroll as handled only when it moves
 * on both axes and the vertical distance is at least the horizontal one.
 */
package cn.syrotor.tao.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class HorizontalScrollGestureListener extends
        GestureDetector.SimpleOnGestureListener {
    final HorizontalScrollListView owner;

    HorizontalScrollGestureListener(
            HorizontalScrollListView listView) {
        this.owner = listView;
    }

    @Override
    public final boolean onScroll(MotionEvent event1,
                                  MotionEvent event2, float distanceX, float distanceY) {
        // For distanceX 3 and distanceY 5 this returns true; distanceX 0 returns false even for a
        // pure vertical move, and so does 5 sideways against 3 down.
        return (distanceY != 0.0F) && (distanceX != 0.0F)
                && (Math.abs(distanceY) >= Math.abs(distanceX));
    }
}
