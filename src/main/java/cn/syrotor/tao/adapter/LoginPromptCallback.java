/*
 * Answers the login prompt shown by BuyClickListener: confirming starts LoginActivity through the
 * adapter's context with from set to false, and cancelling does nothing.
 */
package cn.syrotor.tao.adapter;

import android.content.Intent;

import cn.syrotor.tao.activities.LoginActivity;
import cn.syrotor.tao.util.DialogCallback;

final class LoginPromptCallback implements DialogCallback {
    final BuyClickListener clickListener;

    LoginPromptCallback(BuyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final boolean onInput(String input) {
        // The context is reached through the click listener's adapter, the only link this callback
        // keeps.
        Intent intent = new Intent(clickListener.adapter.context, LoginActivity.class);
        intent.putExtra("from", false);
        clickListener.adapter.context.startActivity(intent);
        return false;
    }
}
