/*
 * Handler that calls InstallStepFragment.showAppInfo with the fragment's stored activity on any
 * message. It serves as the fragment's delayed retry while the ad detail is missing.
 */
package cn.syrotor.tao.fragments;

import android.os.Handler;
import android.os.Message;

final class InstallStepHandler extends Handler
{
  final InstallStepFragment owner;

  InstallStepHandler(InstallStepFragment installStepFragment)
  {
    this.owner = installStepFragment;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.owner.showAppInfo(this.owner.activity);
  }
}
