/*
 * Callback interface for SlideButton that receives the new on/off state.
 */
package cn.syrotor.tao.widget;

/**
 * SlideButton的开关监听：松手改变开关后告知新的状态。
 */
public abstract interface OnToggleListener
{
	void onToggle(boolean isChecked);
}
