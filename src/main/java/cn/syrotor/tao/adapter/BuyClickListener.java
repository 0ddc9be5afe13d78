/*
 * Handles a product row's buy button. A logged-in user is sent to Pay_Activity with the product's
 * name, id, displayed price and the adapter's type, and the current activity finishes; anyone else
 * gets a confirm dialog whose LoginPromptCallback opens the login screen.
 */
package cn.syrotor.tao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.syrotor.tao.activities.Pay_Activity;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.util.DialogUtils;

final class BuyClickListener implements View.OnClickListener {
    final ProductAdapter adapter;

    int position = 0;

    /**
     * The price text exactly as shown on the row, including the ￥ sign and any discount.
     */
    String price = "";

    public BuyClickListener(ProductAdapter adapter, int position, String price) {
        this.adapter = adapter;
        this.position = position;
        this.price = price;
    }

    @Override
    public final void onClick(View view) {
        IApplication app = (IApplication) adapter.context.getApplicationContext();
        if (app.isLoggedIn()) {
            Intent toPay = new Intent(adapter.context, Pay_Activity.class);
            toPay.putExtra("name", adapter.items.get(position).getProductName());
            toPay.putExtra("id", adapter.items.get(position).getProductId());
            toPay.putExtra("price", price);
            toPay.putExtra("type", adapter.type);
            // The adapter's context must be an Activity, since it is cast and finished right after
            // the payment screen starts.
            adapter.context.startActivity(toPay);
            ((Activity) adapter.context).finish();
        }
        else {
            DialogUtils.showConfirmDialogWithButtons(adapter.context, new LoginPromptCallback(this), "还没登录，无法开通流量", "现在登录", "取消");
        }
    }
}
