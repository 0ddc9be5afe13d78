/*
 * Drives an AppActionFragment's install button and its label from download messages. A what of -1
 * means failure, -100 means completion, and any other value is taken as a percentage. Failure and
 * completion both re-enable the button and remove the package's entry from
 * ApkDownloader.progressPercents. Only the progress branch re-posts the fragment's updateTask two
 * seconds later, so polling continues while progress keeps arriving and ends at completion.
 */
package cn.syrotor.tao.fragments;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.syrotor.tao.net.ApkDownloader;
import cn.syrotor.tao.util.ProgressBitmaps;
import cn.taoliuliang.tll.R;

final class DownloadHandler extends Handler
{

  final AppActionFragment act;

  DownloadHandler(AppActionFragment appActionFragment)
  {
    this.act = appActionFragment;
  }

  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // On failure a short toast appears, the label returns to the download text and the button is
    // enabled again so the user can retry.
    if (msg.what == -1)
    {
      Toast.makeText(this.act.activity, "下载失败，请重试", Toast.LENGTH_SHORT).show();
      this.act.openText.setText("下载");
      this.act.installButton.setEnabled(true);
      this.act.installButton.setImageResource(R.drawable.selector_bluebtn_bg);
      ApkDownloader.progressPercents.remove(this.act.packageName);

    }
    else if (msg.what == -100)
    {
      this.act.installButton.setImageResource(R.drawable.selector_bluebtn_bg);
      this.act.installButton.setEnabled(true);
      this.act.openText.setText("打开");
      // Removing the pending updateTask ends the polling loop that the progress branch keeps
      // alive.
      this.act.updateHandler.removeCallbacks(this.act.updateTask);

      ApkDownloader.progressPercents.remove(this.act.packageName);
    }
    else
    {
      // For example, a what of 42 draws a 42% progress bitmap, shows "42%" and keeps the button
      // disabled while the download runs.
      Bitmap bitmap = ProgressBitmaps.createProgressBar(this.act.activity, msg.what);
      this.act.installButton.setImageBitmap(bitmap);
      this.act.installButton.setEnabled(false);
      this.act.openText.setText(msg.what + "%");
      if (this.act.updateTask != null)
        this.act.updateHandler.postDelayed(this.act.updateTask, 2000L);
    }
  }
}
