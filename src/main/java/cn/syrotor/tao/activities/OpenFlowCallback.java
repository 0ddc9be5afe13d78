package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import cn.syrotor.tao.net.TaskCallback;

/**
 * 开通使用流量回调
 * 
 */
final class OpenFlowCallback implements TaskCallback {
    /**
     * 支付界面
     */
    final Pay_Activity payActivity;
    /**
     * 消息对话框
     */
    private final AlertDialog dialog;

    /**
     * 构造开通流量回调
     * 
     * @param activity
     *            支付界面
     * @param dialog
     *            消息对话框
     */
    OpenFlowCallback(Pay_Activity activity, AlertDialog dialog) {
        this.payActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, Object result) {
        // Success, or a failure text ending with "200", takes the else branch. A "404" reply shows
        // that the number can't take a card; any other failure shows the network error toast.
        if (!success && !result.toString().endsWith("200")) {
            if (result.toString().endsWith("404")) {
                Toast.makeText(this.payActivity.activityContext,
                        " 您的号码暂不支持使用流量卡", Toast.LENGTH_SHORT)
                        .show();
                dialog.dismiss();
            } else {
                Toast.makeText(this.payActivity.activityContext,
                        "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT)
                        .show();
                dialog.dismiss();
            }
        } else {
            // Resets the payment method list, then opens PayCMB with productId and closes this
            // screen.
            this.payActivity.payMethodAdapter.setSelectedIndex(0);
            Intent valueIntent = new Intent(new Intent(
                    this.payActivity, PayCMB.class));
            // Concatenating with "" makes the extra a String.
            valueIntent.putExtra(
                    "productId",
                    this.payActivity.productId
                            + "");
            this.payActivity.startActivity(valueIntent);
            this.payActivity.finish();
            dialog.dismiss();
        }
    }
}
