/*
 * Click handler whose only effect is dismissing the dialog it was built with; it reports no
 * callback.
 */
package cn.syrotor.tao.util;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final AlertDialog dialog;


    DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
