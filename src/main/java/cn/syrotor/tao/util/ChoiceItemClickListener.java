/*
 * Handles a tap on a single-choice row. It records the position in the adapter so that row's radio
 * button is checked, dismisses the dialog, and only then reports the position to ChoiceCallback.
 */
package cn.syrotor.tao.util;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {

    private final ChoiceAdapter adapter;
    private final AlertDialog dialog;
    private final ChoiceCallback callback;

    ChoiceItemClickListener(ChoiceAdapter adapter, AlertDialog dialog, ChoiceCallback callback) {
        super();
        this.adapter = adapter;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.adapter.setSelectedIndex(position);
        this.dialog.dismiss();
        this.callback.onSelected(position);
    }
}
