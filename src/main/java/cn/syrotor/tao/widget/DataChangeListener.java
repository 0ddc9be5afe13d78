/*
 * Declares an empty public interface with no methods to implement.
 */
package cn.syrotor.tao.widget;

public abstract interface DataChangeListener
{
}
