package cn.syrotor.tao.fragments;

import cn.syrotor.tao.bean.VolumeProductBean;

public abstract interface ProductCountListener
{
  /**
   * Called after a row's count has dropped by one.
   */
  public abstract void onDecrement(VolumeProductBean product);

  /**
   * Asked before a count below 10 rises. Returning false blocks the increase.
   */
  public abstract boolean canIncrement(VolumeProductBean product);
}
