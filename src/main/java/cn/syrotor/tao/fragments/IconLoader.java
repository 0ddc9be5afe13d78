/*
 * Runnable that downloads the image at the URL in the activity intent's "icon" extra and sets it
 * as the download notification's large icon. It then refreshes the notification at progress 0. A
 * null or malformed URL, and any I/O or decoding exception, is caught and only printed.
 */
package cn.syrotor.tao.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.syrotor.tao.util.DownloadNotification;

import java.net.URL;

final class IconLoader
  implements Runnable
{
  final AppActionFragment owner;
  private final DownloadNotification notification;

  IconLoader(AppActionFragment appActionFragment, DownloadNotification downloadNotification)
  {
    this.owner = appActionFragment;
    this.notification = downloadNotification;
  }

  public final void run()
  {
    String path = this.owner.activity.getIntent().getExtras().getString("icon");
    try
    {
      URL url = new URL(path);
      Bitmap bitmap = BitmapFactory.decodeStream(url.openStream());
      this.notification.setLargeIcon(bitmap);
      this.notification.updateProgress(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
