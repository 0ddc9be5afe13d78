/*
 * Wraps one view and toggles it between VISIBLE and GONE, so the hidden footer takes no layout
 * space.
 */
package cn.syrotor.tao.activities;

import android.view.View;

/**
 * 任务列表滑动时显示主界面底部的提示条，停下时隐藏。
 */
public final class FooterHelper {

	private final View view;

	FooterHelper(final View view) {
		this.view = view;
	}

	public void setVisible(final boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

}
