/*
 * Handles the payment result for Pay_Activity. It always closes the progress dialog and moves to
 * the result screen only on a "200" reply.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;

import cn.syrotor.tao.net.TaskCallback;

/**
 * 支付结果回调
 * 
 */
final class PayResultCallback implements TaskCallback {
    /**
     * 支付界面
     */
    final Pay_Activity payActivity;
    /**
     * 消息对话框
     */
    private final AlertDialog dialog;

    /**
     * 构造支付结果回调
     * 
     * @param activity
     *            支付界面
     * @param dialog
     *            消息对话框
     */
    PayResultCallback(Pay_Activity activity, AlertDialog dialog) {
        this.payActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, Object result) {
        this.dialog.dismiss();
        // Only the text ending in "200" is checked; the success flag is ignored. Any other result
        // just leaves the user on the payment screen with the dialog closed.
        if (result.toString().endsWith("200")) {
            Intent intent = new Intent(this.payActivity,
                    PayResult_Activity.class);
            // Result code 0 together with the price tells PayResult_Activity that this was a
            // payment.
            intent.putExtra("result", 0);
            intent.putExtra("price", this.payActivity.price);
            this.payActivity.startActivity(intent);
            this.payActivity.finish();
        }
    }
}
