/*
 * Takes an order id from Message.obj, stores it on Pay_Activity, and passes it with "01" to a_2.a.
 * When that call returns 2 or -1, it asks through InstallCallback whether to install the plugin.
 */
package cn.syrotor.tao.activities;

import android.os.Handler;
import android.os.Message;

import cn.syrotor.tao.util.DialogUtils;

import com.unionpay.a_2;

/**
 * 支付处理
 * 
 */
final class PayHandler extends  Handler {
    
    /**
     * Activity
     */
    final Pay_Activity payActivity;
    
    /**
     * 构造处理
     * @param activity
     *            实体Activity
     */
    PayHandler(Pay_Activity activity) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this
        // handler must be created on a thread that has one.
        super();
        this.payActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must be a String, or the cast throws ClassCastException.
        this.payActivity.orderId = (String) msg.obj;
        int result = a_2.a(this.payActivity,
                this.payActivity.orderId, "01");
        // 银联控件不可用时提示安装
        if (result == 2 || result == -1) {
            DialogUtils.showConfirmDialogWithButtons(
                    this.payActivity,
                    new InstallCallback(this),
                    "您尚未安装银联控件,是否安装?",
                    "安装", "取消");
        }
    }
}
