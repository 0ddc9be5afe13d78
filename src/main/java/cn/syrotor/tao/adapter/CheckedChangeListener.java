/*
 * Ties a product row's checkbox to its adapter and row position; getView attaches a new one on
 * every bind, and a toggle triggers no action.
 */
package cn.syrotor.tao.adapter;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ProductAdapter adapter;
    private int position;

    public CheckedChangeListener(ProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton cb, boolean b) {
    }

}
