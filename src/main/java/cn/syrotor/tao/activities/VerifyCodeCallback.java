/*
 * Reports whether a verification code request for Pay_Activity succeeded. It closes the dialog and
 * then shows one of two toasts.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.widget.Toast;

import cn.syrotor.tao.net.TaskCallback;

/**
 * 验证码回调
 * 
 */
final class VerifyCodeCallback implements TaskCallback {
    /**
     * 支付界面
     */
    final Pay_Activity payActivity;
    /**
     * 对话框
     */
    private final AlertDialog dialog;

    /**
     * 构造验证码回调
     * 
     * @param activity
     *            支付界面
     * @param dialog
     *            消息对话框
     */
    VerifyCodeCallback(Pay_Activity activity, AlertDialog dialog) {
        this.payActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, Object result) {
        // cancel() also triggers any OnCancelListener set on the dialog, which dismiss() would
        // not.
        dialog.cancel();
        // A text ending in "200" counts as success even when the flag is false. For example, a
        // false flag with a result of "…200" still shows the success toast.
        if (!success && !result.toString().endsWith("200")) {
            Toast.makeText(this.payActivity, "验证码获取失败，请重试",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.payActivity, "验证码已获取，请留意最新短信",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
