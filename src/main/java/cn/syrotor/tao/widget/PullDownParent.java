/*
 * Turns a mostly vertical downward drag into a pull-to-refresh gesture by inspecting touches
 * before its children see them. A down records the start point; a move past the start threshold
 * marks the pull, adds a header text to the child with id headParent and lays this layout out
 * lower; an up restores the top, detaches the header and, if the pull reached the cap, sends the
 * refresh broadcast. The pulling and releaseReady flags carry state across the events of one
 * gesture.
 */
package cn.syrotor.tao.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrotor.tao.util.DeviceInfo;
import cn.taoliuliang.tll.R;

/**
 * Relative layout that follows a downward drag by moving itself, shows a header text, and
 * broadcasts "cn.syrotor.tao.flush" when released after a full pull.
 */
public class PullDownParent extends RelativeLayout {
    private int initialTop;
    private int downX;
    private long downTime;
    private int downY;
    /**
     * Largest distance in pixels the top may drop below initialTop, 30 dp converted with the
     * screen density.
     */
    private int maxPullDistance;
    private boolean pulling;
    private boolean releaseReady;
    /**
     * When false, every event goes straight to the superclass and no pull is tracked.
     */
    private boolean enabled;

    private TextView headView;
    private Context context;

    public PullDownParent(Context context,
                          AttributeSet attributeSet) {
        super(context, attributeSet);
        pulling = false;
        releaseReady = false;
        enabled = true;
        // Still 0 before the first layout pass; read again when a pull starts, and release
        // restores the top to that value.
        initialTop = getTop();
        maxPullDistance = (int) (DeviceInfo.getDensity(context) * 30);
        // Header of 70 by 30 dp, created once and attached or detached as pulls start and end.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (DeviceInfo.getDensity(context) * 70),
                (int) (DeviceInfo.getDensity(context) * 30));
        headView = new TextView(context);
        headView.setLayoutParams(layoutParams);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (enabled == false) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downY = (int) event.getY();
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getY();
                int currentX = (int) event.getX();
                if (!pulling) {
                    // Start threshold in raw pixels: more than 30 down and under 20 sideways. A
                    // move from (100,200) to (110,240) starts a pull; to (130,240) it does not,
                    // and the event dispatches normally.
                    if (currentY - downY > 30 && Math.abs(currentX - downX) < 20) {
                        pulling = true;
                        initialTop = getTop();
                    } else {
                        break;
                    }
                }
                // Only the first move of a pull attaches the header, since it has no parent until
                // then.
                if (headView.getParent() == null) {
                    LinearLayout headParent = (LinearLayout) findViewById(R.id.headParent);
                    headParent.addView(headView);
                    headView.setText("下拉刷新");
                }
                // Move the layout down by an eighth of the finger distance, capped at maxPullDistance
                int top = getTop() + (currentY - downY) / 8;
                // Because getTop() already includes earlier moves, the drop accumulates: with
                // downY 200, each move at y 280 adds 10 px, and at density 2 the top stops at
                // initialTop + 60 with the release text shown.
                if (top - initialTop > maxPullDistance) {
                    top = initialTop + maxPullDistance;
                    headView.setText("释放刷新");
                    releaseReady = true;
                }
                layout(getLeft(), top, getRight(), getBottom());
                // Returning false without calling super keeps the move from reaching the children
                // while a pull is active.
                return false;
            case MotionEvent.ACTION_UP:
                if (pulling == true) {
                    ((ViewGroup) (headView.getParent())).removeAllViews();
                    layout(getLeft(), initialTop, getRight(), getBottom());
                    if (releaseReady) {
                        context.sendBroadcast(new Intent("cn.syrotor.tao.flush"));
                        // Clearing the flag stops a later short pull from broadcasting.
                        releaseReady = false;
                    }
                    pulling = false;
                }
                break;
        }
        // Downs, ups and moves that did not start a pull still reach the children through normal
        // dispatch.
        return super.dispatchTouchEvent(event);
    }
}
