/*
 * Shows and updates a persistent download-progress notification under an id chosen by the caller,
 * and also offers a separate one-off notice for granted data. The constructor posts the
 * notification at once. updateProgress then rebuilds its view with the current percentage and
 * reposts it under the same id, while cancel and finishWithMessage remove it. A fixed app-name
 * literal switches every step between a self-upgrade look and a generic download look.
 */
package cn.syrotor.tao.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import cn.taoliuliang.tll.R;

import java.util.Random;

public final class DownloadNotification {
    private String appName;
    /**
     * The id used for every notify and cancel call, so each instance replaces its own notification
     * rather than adding new ones.
     */
    private int notificationId;
    private Context context;
    private Notification notification;
    private NotificationManager notificationManager;
    private Bitmap largeIcon;


    public DownloadNotification(Context ctx, int notificationiId, String appname) {

        this.context = ctx;
        this.notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notificationId = notificationiId;
        this.appName = appname;
        Intent notifyIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);
        this.notification = new Notification();
        // FLAG_NO_CLEAR stops the notification from being swiped away while the download runs;
        // only cancel removes it.
        this.notification.flags |= Notification.FLAG_NO_CLEAR;
        if ("淘流量".equals(this.appName)){
            this.notification.icon = R.drawable.notify_logo;
            this.notification.tickerText = "淘流量正在升级中";
        }else {
            this.notification.icon = R.drawable.download;
            this.notification.tickerText = context.getString(R.string.downloading) + " " + appName;
        }

        this.notification.contentView = new RemoteViews(context.getPackageName(), R.layout.donwnload_notification);
        this.notification.contentIntent = pendingIntent;


        this.notificationManager.notify(notificationiId, this.notification);

    }



    public static void showDataGainedNotice(Context ctx, String size) {
        Intent notifyIntent = new Intent();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, R.id.acc_mobile, notifyIntent, 0);
        Notification notification = new Notification();
        // Auto-cancel removes the notice once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = "任务已完成，您已获得" + size + "MB流量";


        notification.contentIntent = pendingIntent;
        notification.contentView = new RemoteViews(
                ctx.getPackageName(),
                R.layout.remiand_notify);
        notification.contentView.setImageViewResource(R.id.icon, R.drawable.notify_logo);
        notification.contentView.setTextViewText(R.id.content, "任务已完成，您已获得" + size + "MB流量");


        // A random id makes each notice a separate entry instead of replacing the previous one.
        nm.notify(new Random().nextInt(), notification);

    }


    public final void cancel() {
        this.notificationManager.cancel(this.notificationId);
    }

    public final void updateProgress(int progress) {
        // The view is recreated on each call, so the app name and the image must be set again
        // every time or they would be lost. For progress 42 the text reads "42%" and the bar
        // stands at 42 of 100.
        this.notification.contentView = new RemoteViews(context.getPackageName(), R.layout.donwnload_notification);
        this.notification.contentView.setTextViewText(R.id.content_view_text1, progress + "%");
        if ("淘流量".equals(this.appName)){
            this.notification.contentView.setTextViewText(R.id.appname, "淘流量正在升级中");
            Bitmap logo_bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            this.notification.contentView.setImageViewBitmap(R.id.content_view_image,logo_bp);
        }else {
            this.notification.contentView.setTextViewText(R.id.appname, "正在下载 " + appName);
            // Without a stored icon, the image keeps the layout's default.
            if (largeIcon!=null)
                this.notification.contentView.setImageViewBitmap(R.id.content_view_image,largeIcon);
        }

        this.notification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);

        this.notificationManager.notify(this.notificationId, this.notification);
    }

    public final void setLargeIcon(Bitmap icon) {
        this.largeIcon = icon;
        // The icon is applied to the current view but not posted. It appears at the next
        // updateProgress, which applies largeIcon again.
        this.notification.contentView.setImageViewBitmap(R.id.content_view_image,largeIcon);
    }

    public final void finishWithMessage(String file) {
        // Passes the file path to AppInstaller.install before removing the progress notification.
        AppInstaller.install(file, context);
        this.cancel();
    }
}
