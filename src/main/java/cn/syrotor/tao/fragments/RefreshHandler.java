/*
 * Handler that calls AppActionFragment.refreshState for every message it receives, whatever its
 * what value or contents.
 */
package cn.syrotor.tao.fragments;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler
{
  final AppActionFragment owner;

  RefreshHandler(AppActionFragment appActionFragment)
  {
    this.owner = appActionFragment;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.owner.refreshState();
  }
}
