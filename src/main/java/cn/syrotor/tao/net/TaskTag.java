/*
 * Empty marker interface that declares no methods.
 */
package cn.syrotor.tao.net;

public interface TaskTag {
}
