/*
 * Listens to the download of one app started by a DownloadStarter. Progress goes to the
 * notification and the owner's updateHandler only when the percentage rises. On error or on
 * finish, the package leaves ApkDownloader's queued and downloading maps, its notification slot in
 * the prefs is cleared, and the owner's handler gets -1 for an error or -100 for a finish.
 * DownloadService is stopped once no download remains. On finish, the app id also moves to
 * installingAppIds, and a timed step shows its name in a toast.
 */
package cn.syrotor.tao.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.DownloadService;
import cn.syrotor.tao.util.DownloadNotification;
import cn.syrotor.tao.net.ApkDownloader;
import cn.syrotor.tao.net.DownloadListener;

final class TaskDownloadCallback implements DownloadListener {
    final DownloadStarter taskHolder;
    private final DownloadNotification notification;

    TaskDownloadCallback(DownloadStarter taskHolder, DownloadNotification notification) {
        this.taskHolder = taskHolder;
        this.notification = notification;
    }

    @Override
    public final void onError() {
        this.notification.cancel();
        ApkDownloader.downloadingAppIds.remove(this.taskHolder.owner.packageName);
        ApkDownloader.queuedAppIds.remove(this.taskHolder.owner.packageName);
        SharedPreferences prefs = this.taskHolder.owner.activity.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
        // free the notification slot held by this app
        if (PrefUtils.getInt(prefs, "notifycation01", -1) == this.taskHolder.owner.appId) {
            PrefUtils.setInt(prefs, "notifycation01", -1);
        } else {
            PrefUtils.setInt(prefs, "notifycation02", -1);
        }
        // -1 tells the owner's handler that the download failed, a code that no progress
        // percentage can take.
        this.taskHolder.owner.updateHandler.sendEmptyMessage(-1);
        // The service is stopped only after this package has left the downloading map, so the last
        // download to end shuts it down.
        if (ApkDownloader.downloadingAppIds.size() == 0) {
            this.taskHolder.owner.activity.stopService(new Intent(this.taskHolder.owner.activity, DownloadService.class));
        }
    }

    @Override
    public final void onProgress(int progress) {
        // Only a rise gets through, so a repeated or lower value (40 after 45) neither redraws the
        // notification nor messages the owner. taskHolder.progress keeps the highest value seen.
        if (progress > this.taskHolder.progress) {
            this.notification.updateProgress(progress);
            this.taskHolder.progress = progress;
            this.taskHolder.owner.updateHandler.sendEmptyMessage(progress);
        }
    }

    @Override
    public final void onFinish(String filePath) {
        ApkDownloader.queuedAppIds.remove(this.taskHolder.owner.packageName);
        // The app id moves from the active downloads to installingAppIds, where the install of the apk is
        // still known as this task's.
        ApkDownloader.installingAppIds.put(this.taskHolder.owner.packageName,
                ApkDownloader.downloadingAppIds.remove(this.taskHolder.owner.packageName));
        SharedPreferences prefs = this.taskHolder.owner.activity.getSharedPreferences("cn.syrotor.tao.data", Context.MODE_PRIVATE);
        // free the notification slot held by this app
        if (PrefUtils.getInt(prefs, "notifycation01", -1) == this.taskHolder.owner.appId) {
            PrefUtils.setInt(prefs, "notifycation01", -1);
        } else {
            PrefUtils.setInt(prefs, "notifycation02", -1);
        }
        this.notification.finishWithMessage(filePath);
        this.taskHolder.owner.updateHandler.sendEmptyMessage(-100);
        ApkDownloader.queuedAppIds.remove(this.taskHolder.owner.packageName);
        // The same check as in onError: the service stops once no download remains.
        if (ApkDownloader.downloadingAppIds.size() == 0) {
            this.taskHolder.owner.activity.stopService(new Intent(this.taskHolder.owner.activity, DownloadService.class));
        }

        // A null taskList or a step time of "0" means no toast. Otherwise the toast is posted to
        // the UI thread through runOnUiThread.
        if (taskHolder.owner.taskList != null && !taskHolder.owner.taskList.get(taskHolder.owner.position).getStepTime().equals("0"))
            this.taskHolder.owner.activity.runOnUiThread(new StepNameToast(this));
    }
}
