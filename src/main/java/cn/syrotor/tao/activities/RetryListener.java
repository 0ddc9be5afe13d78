/*
 * Handles the retry button on the product list screen. It calls loadProducts and shows the loading
 * dialog again; ProductListCallback dismisses it when the result arrives.
 */
package cn.syrotor.tao.activities;

import android.view.View;

/**
 * 重试事件回调
 * 
 */
final class RetryListener implements View.OnClickListener {
    /**
     * 产品获取回调
     */
    final ProductListCallback listener;

    /**
     * 构造回调
     * 
     * @param listener
     *            产品获取回调
     */
    RetryListener(ProductListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View arg0) {
        this.listener.productList.loadProducts();
        this.listener.productList.loadingDialog.show();
    }
}
