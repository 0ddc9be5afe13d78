/*
 * Click handler that dismisses its dialog first and then reports the cancellation through
 * DialogCallback.onCancel, so the callback runs after the dialog is gone.
 */
package cn.syrotor.tao.util;

import android.app.AlertDialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final DialogCallback callback;

    CancelClickListener(AlertDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override public final void onClick(View v) {
        this.dialog.dismiss();
        this.callback.onCancel();
    }
}
