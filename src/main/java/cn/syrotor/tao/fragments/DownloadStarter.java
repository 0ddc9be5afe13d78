/*
 * Runnable that starts a download for an AppActionFragment. It first records the package as
 * downloading and queued in ApkDownloader's maps and stores the app id in shared preferences. It
 * then starts the APK download with a TaskDownloadCallback, which receives this starter and the
 * notification. The progress field starts at 0.
 */
package cn.syrotor.tao.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.net.ApkDownloader;
import cn.syrotor.tao.util.DownloadNotification;

final class DownloadStarter
  implements Runnable
{
  final AppActionFragment owner;
  private final DownloadNotification notification;
  int progress;

  DownloadStarter(AppActionFragment appActionFragment, DownloadNotification downloadNotification)
  {
    this.owner = appActionFragment;
    this.notification = downloadNotification;
    this.progress = 0;
  }

  public final void run()
  {
    ApkDownloader.downloadingAppIds.put(this.owner.packageName, this.owner.appId);

    ApkDownloader.queuedAppIds.put(this.owner.packageName, this.owner.appId);

    SharedPreferences pref = this.owner.activity.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);


    // The first id goes under notifycation01. Once that key holds a value, each later id
    // overwrites notifycation02. The cast narrows appId to int.
    if (PrefUtils.getInt(pref, "notifycation01", -1) == -1)
    {
      PrefUtils.setInt(pref, "notifycation01", (int)this.owner.appId);
    }
    else {
      PrefUtils.setInt(pref, "notifycation02", (int)this.owner.appId);
    }


    TaskDownloadCallback callback = new TaskDownloadCallback(this, this.notification);
    ApkDownloader.download(this.owner.detail.getAppUrl(), callback, this.owner.packageName, this.owner.fileInfix);
  }
}
