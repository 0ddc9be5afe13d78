/*
 * Drives repeated auto-scrolling of its owner view: a message whose what is 1 calls autoScroll on
 * the owner, then posts another such message after the owner's scrollDelay, so one message keeps
 * the loop going.
 */
package cn.syrotor.tao.widget;

import android.os.Handler;
import android.os.Message;

final class AutoHorizontalScrollHandler extends Handler {
    final AutoHorizontalScrollView owner;

    AutoHorizontalScrollHandler(
            AutoHorizontalScrollView scrollView) {
        this.owner = scrollView;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            this.owner.autoScroll();
            if (owner.scrollStateListener != null) {
                int i = owner.currentIndex;
                ScrollStateListener listener = owner.scrollStateListener;
            }
            // Reading scrollDelay at each tick means a changed delay applies from the next step;
            // messages with other what values are ignored.
            sendMessageDelayed(obtainMessage(1), owner.scrollDelay);
        }
    }
}
