/*
 * Handles the result of an opening request from Pay_Activity. Failure shows the server's
 * description or a generic toast. Success opens PayResult_Activity and closes the payment screen.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import cn.syrotor.tao.net.TaskCallback;

/**
 * 开通结果回调
 * 
 */
final class OpenResultCallback implements TaskCallback {
    /**
     * 支付界面
     */
    final Pay_Activity payActivity;
    /**
     * 消息对话框
     */
    private final AlertDialog dialog;

    /**
     * 构造开通结果回调
     * 
     * @param activity
     *            支付界面
     * @param dialog
     *            消息对话框
     */
    OpenResultCallback(Pay_Activity activity, AlertDialog dialog) {
        this.payActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, Object result) {
        // The progress dialog is closed first, whatever the outcome.
        dialog.dismiss();
        // A result text ending in "200" counts as success even when the success flag is false.
        if (!success && !result.toString().endsWith("200")) {
            String error = Pay_Activity.parseDesc(result
                    .toString());
            // When parseDesc returns an empty string, the generic "开通失败" toast is shown instead.
            if (!error.equals("")) {
                Toast.makeText(this.payActivity, error,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.payActivity, "开通失败",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(this.payActivity,
                    PayResult_Activity.class);
            // Opening sends result 1 and the product name under the "price" key. PayResultCallback
            // sends result 0 with the price.
            intent.putExtra("result", 1);
            intent.putExtra("price",
                    this.payActivity.productName);
            this.payActivity.startActivity(intent);
            this.payActivity.finish();
        }
    }
}
