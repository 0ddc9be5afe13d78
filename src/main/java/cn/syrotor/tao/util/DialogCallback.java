/*
 * Receives text confirmed in a dialog, or notice that the dialog was cancelled.
 */
package cn.syrotor.tao.util;

public interface DialogCallback {

    public boolean onInput(String input);

    public void onCancel();

}
