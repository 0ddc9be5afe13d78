/*
 * Receives the position the user picked from a single-choice list.
 */
package cn.syrotor.tao.util;

public interface ChoiceCallback {
    public void onSelected(int which);
}
