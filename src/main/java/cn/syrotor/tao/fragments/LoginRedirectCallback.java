/*
 * Dialog callback for an AppActionFragment. Accepting opens LoginActivity with the "from" extra
 * set to false and returns true; the input string is ignored. Cancelling starts the download
 * anyway and reports action code 2 for the app id.
 */
package cn.syrotor.tao.fragments;

import android.content.Intent;

import cn.syrotor.tao.activities.LoginActivity;
import cn.syrotor.tao.util.DialogCallback;

final class LoginRedirectCallback
  implements DialogCallback
{
  final AppActionFragment owner;

  LoginRedirectCallback(AppActionFragment appActionFragment) {
    this.owner = appActionFragment;
  }

  @Override
  public final boolean onInput(String input) {
    Intent intent = new Intent(this.owner.activity, LoginActivity.class);
    intent.putExtra("from", false);
    this.owner.startActivity(intent);
    return true;
  }

  @Override
  public final void onCancel()
  {
    this.owner.startDownload();
    this.owner.reportAction(this.owner.appId, 2);
  }
}
