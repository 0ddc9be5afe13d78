/*
 * Confirm-button handler that sends an empty string to DialogCallback.onInput and ignores the
 * boolean it returns. It dismisses the dialog only when dismissOnClick was set.
 */
package cn.syrotor.tao.util;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    private final DialogCallback callback;
    private final boolean dismissOnClick;
    private final AlertDialog dialog;

    ConfirmClickListener(DialogCallback callback, boolean dismissOnClick, AlertDialog dialog) {
        this.callback = callback;
        this.dismissOnClick = dismissOnClick;
        this.dialog = dialog;
    }

    @Override final public void onClick(View v) {

        this.callback.onInput("");
        if (this.dismissOnClick) {
            this.dialog.dismiss();
        }
    }
}
