/*
 * Loads the payment page address returned by a task into PayCMB's WebView. On failure it only
 * closes the loading dialog.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.net.TaskCallback;

/**
 * 支付页面地址回调
 * 
 */
final class PayCallback implements TaskCallback {
    /**
     * 支付界面
     */
    final PayCMB payActivity;

    /**
     * 构造回调
     * 
     * @param payActivity
     *            支付界面
     */
    PayCallback(PayCMB payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onResult(boolean success, Object result) {
        if (success) {
            // The loading dialog stays up here; PayWebViewClient closes it when the page finishes
            // or fails.
            this.payActivity.payWebView.loadUrl(result.toString());
        } else {
            this.payActivity.loadingDialog.dismiss();
        }
    }
}
