/*
 * Handler that reruns DurationStepFragment.showStepInfo on any message. The fragment uses it as
 * its one-second retry while the ad detail is still missing.
 */
package cn.syrotor.tao.fragments;

import android.os.Handler;
import android.os.Message;

final class DurationStepHandler extends Handler
{
  final DurationStepFragment owner;

  DurationStepHandler(DurationStepFragment durationStepFragment)
  {
    this.owner = durationStepFragment;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.owner.showStepInfo();
  }
}
