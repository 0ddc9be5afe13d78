/*
 * Confirm handler for a seek-bar dialog. It reports the bar position plus one as text, so position
 * 0 becomes "1", ignores the boolean onInput returns, and always dismisses the dialog.
 */
package cn.syrotor.tao.util;

import android.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

final class SeekBarConfirmListener implements View.OnClickListener {
    private final DialogCallback callback;
    private final SeekBar seekBar;
    private final AlertDialog dialog;

    SeekBarConfirmListener(DialogCallback callback, SeekBar seekBar, AlertDialog dialog) {

        this.callback = callback;
        this.seekBar = seekBar;
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        String text = (this.seekBar.getProgress() + 1) + "";
        this.callback.onInput(text);
        this.dialog.dismiss();
    }
}
