/*
 * ListView for use inside a horizontal scroller. It intercepts a touch only when both ListView's
 * own logic and HorizontalScrollGestureListener agree; other gestures go to the children or the
 * outer view.
 */
package cn.syrotor.tao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 放在横向滚动控件里的ListView：只有竖向滑动时才拦截触摸，横向滑动留给外层。
 */
public class HorizontalScrollListView extends ListView {
    private GestureDetector gestureDetector;

    public HorizontalScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new HorizontalScrollGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because of &&, the detector sees only the events that super already chose to intercept.
        return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
    }
}
