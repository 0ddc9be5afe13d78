/*
 * Handles the answer to the install prompt that PayHandler shows. Confirming hands the payment
 * activity to Pay_Activity.installPayPlugin.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.util.DialogCallback;

/**
 * 未安装回调
 * 
 */
final class InstallCallback implements DialogCallback {

    /**
     * 处理
     */
    final PayHandler handler;

    /**
     * 构造未安装回调
     * @param handler
     *            处理
     */
    InstallCallback(PayHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onInput(String inputText) {
        Pay_Activity.installPayPlugin(this.handler.payActivity);
        return false;
    }

    /**
     * Declining the install needs no action.
     */
    @Override
    public void onCancel() {
    }

}
