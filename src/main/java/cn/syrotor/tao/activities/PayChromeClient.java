package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 支付网页的ChromeClient，用对话框处理JS确认框
 * 
 */
final class PayChromeClient extends WebChromeClient {
    /**
     * 支付界面
     */
    final PayCMB payActivity;

    /**
     * 构造ChromeClient
     * 
     * @param payActivity
     *            支付界面
     */
    PayChromeClient(PayCMB payActivity) {
        this.payActivity = payActivity;
    }

    /**
     * Shows a native dialog for JavaScript confirm() and returns true. The page waits until one of
     * the buttons confirms or cancels the JsResult; closing the dialog otherwise cancels it.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this.payActivity);
        builder.setTitle("提示").setMessage(message)
                .setPositiveButton(android.R.string.ok, new ConfirmClickListener(this, result))
                .setNegativeButton(android.R.string.cancel, new CancelClickListener(this, result))
                .setOnCancelListener(new CancelClickListener(this, result));
        builder.create().show();
        return true;
    }

}
