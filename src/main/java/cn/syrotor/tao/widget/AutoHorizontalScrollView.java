/*
 * Pages its single child sideways. Attaching queues message 1 on AutoHorizontalScrollHandler after
 * scrollDelay, and detaching removes it. autoScroll moves one view width per step and wraps to the
 * start after the last page.
 */
package cn.syrotor.tao.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 自动横向翻页的滚动视图：显示在窗口上时每隔scrollDelay毫秒翻到下一屏，最后一屏后回到第一屏。
 */
public class AutoHorizontalScrollView extends HorizontalScrollView {
    ScrollStateListener scrollStateListener;
    int currentIndex;
    long scrollDelay = 4000;
    private Handler handler = new AutoHorizontalScrollHandler(this);

    public AutoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 翻到下一屏
    void autoScroll() {
        int width = getWidth();
        // Before the first layout the width is 0, and the page count would divide by zero.
        if (width == 0 || getChildCount() == 0) {
            return;
        }
        // Rounds up: a 1000 px child in a 480 px view gives (1000+479)/480 = 3 pages, so
        // currentIndex goes 1, 2, 0.
        int pages = (getChildAt(0).getWidth() + width - 1) / width;
        if (pages == 0) {
            return;
        }
        currentIndex = (currentIndex + 1) % pages;
        smoothScrollTo(currentIndex * width, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.sendMessageDelayed(handler.obtainMessage(1), scrollDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, so no queued scroll message fires on a detached view.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }
}
