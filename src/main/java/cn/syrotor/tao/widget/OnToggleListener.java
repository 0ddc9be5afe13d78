package cn.syrotor.tao.widget;

/**
 * SlideButton的开关监听；不声明方法，只作为类型使用。
 */
public abstract interface OnToggleListener
{
}
