package cn.syrotor.tao.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 取消按钮事件点击回调
 * 
 */
final class CancelClickListener implements
        DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    /**
     * ChromeClient
     */
    final PayChromeClient chromeClient;
    /**
     * JS运行结果
     */
    private final JsResult result;

    /**
     * 构造事件回调
     * 
     * @param chromeClient
     *            ChromeClient
     * @param result
     *            JS运行结果
     */
    CancelClickListener(PayChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Answers the page's pending confirm() with false.
        this.result.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The back key or a tap outside answers it with false too.
        this.result.cancel();
    }
}
