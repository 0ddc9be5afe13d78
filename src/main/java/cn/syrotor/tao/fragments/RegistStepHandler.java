/*
 * Handler that reruns RegistStepFragment.showStepImages with the fragment's image container on any
 * message. It serves as the fragment's one-second retry while the ad detail is missing.
 */
package cn.syrotor.tao.fragments;

import android.os.Handler;
import android.os.Message;

final class RegistStepHandler extends Handler
{
  final RegistStepFragment owner;

  RegistStepHandler(RegistStepFragment registStepFragment)
  {
    this.owner = registStepFragment;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.owner.showStepImages(this.owner.imageContainer);
  }
}
