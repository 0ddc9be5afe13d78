/*
 * Callbacks for product counts: onDecrement is called after a count drops, and canIncrement gates
 * each increase.
 */
package cn.syrotor.tao.fragments;

import cn.syrotor.tao.bean.VolumeProductBean;

public interface ProductCountListener
{
  public void onDecrement(VolumeProductBean product);

  public boolean canIncrement(VolumeProductBean product);
}
