/*
 * Closes PayCMB's loading dialog when the payment page finishes, hits a load error, or hits an SSL
 * error. PayCallback starts that load and leaves the dialog showing.
 */
package cn.syrotor.tao.activities;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付网页的WebViewClient，加载结束或出错时关闭加载框
 * 
 */
final class PayWebViewClient extends WebViewClient {
    /**
     * 支付界面
     */
    final PayCMB payActivity;

    /**
     * 构造WebViewClient
     * 
     * @param payActivity
     *            支付界面
     */
    PayWebViewClient(PayCMB payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // This can run for each page in a redirect chain; dismissing an already closed dialog
        // again does nothing.
        super.onPageFinished(view, url);
        this.payActivity.loadingDialog.dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.payActivity.loadingDialog.dismiss();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // The default WebViewClient handling cancels the SslErrorHandler, so the page load stops.
        // The dialog is closed here because onPageFinished may not close it.
        super.onReceivedSslError(view, handler, error);
        this.payActivity.loadingDialog.dismiss();
    }

}
