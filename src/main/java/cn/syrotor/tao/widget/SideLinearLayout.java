/*
 * Relative layout that feeds every touch to a gesture detector built with a SideGestureListener
 * given this layout, and always claims the touch so the whole gesture arrives here. offsetMargins
 * shifts the layout sideways by adding an offset to its left margin and subtracting it from its
 * right, which keeps its width.
 */
package cn.syrotor.tao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.syrotor.tao.util.DeviceInfo;

public class SideLinearLayout extends RelativeLayout {
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private int marginOffset;
    private int pendingOffset;
    private GestureDetector gestureDetector;

    public SideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        marginOffset = 0;
        pendingOffset = 0;
        gestureDetector = new GestureDetector(new SideGestureListener(this));
        this.context = context;
        screenWidth = DeviceInfo.getScreenWidth(context);
        screenHeight = DeviceInfo.getScreenHeight(context);
    }

    // Shifts the layout horizontally by moving its left and right margins.
    static void offsetMargins(SideLinearLayout layout, int offset) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // An offset of 40 turns left and right margins of 0 and 0 into 40 and -40; top and bottom
        // margins are reset to 0.
        layoutParams.setMargins(layoutParams.leftMargin + offset, 0, layoutParams.rightMargin - offset, 0);
        layout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true even when the detector ignores the event keeps the following moves and up
        // coming here.
        return true;
    }
}
