/*
 * Callback that product order listeners call after a count, selection or deletion changes.
 */
package cn.syrotor.tao.adapter;

public interface OnDataChangedListener {
	public void onDataChanged();
}
