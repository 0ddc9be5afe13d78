/*
 * Handles the retry button on the order history screen. It calls fetchOrderHistory and shows the
 * loading dialog again; OrderHistoryCallback dismisses it on the next result.
 */
package cn.syrotor.tao.activities;

import android.view.View;

/**
 * 重试点击事件回调
 * 
 */
final class RetryClickListener implements View.OnClickListener {
    /**
     * 订单历史回调
     */
    final OrderHistoryCallback callback;

    /**
     * 构造点击回调
     * 
     * @param callback
     *            订单历史回调
     */
    RetryClickListener(OrderHistoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View arg0) {
        callback.activity.fetchOrderHistory();
        callback.activity.loadingDialog.show();
    }
}
