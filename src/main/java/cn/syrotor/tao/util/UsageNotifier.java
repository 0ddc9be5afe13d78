/*
 * Owns the ongoing usage notification. showAlarm sets it up and starts two volume queries whose
 * callbacks fill in and post the view, and cancel removes it. The manager, notification and
 * context fields are visible to the package because those callbacks write to them directly.
 */
package cn.syrotor.tao.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.taoliuliang.tll.R;

public final class UsageNotifier {
    NotificationManager notificationManager;
    Notification notification;
    Context context;

    public UsageNotifier(Context ctx){
        this.notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notification = new Notification();
        this.context = ctx;
    }


    public final void showAlarm() {
        Intent notifyIntent = new Intent();

        // FLAG_NO_CLEAR stops the notification from being swiped away, so it goes only through
        // cancel.
        this.notification.flags |= Notification.FLAG_NO_CLEAR;
        this.notification.icon = R.drawable.notify_logo;
        this.notification.tickerText = "";


        this.notification.contentView = new RemoteViews( context.getPackageName(), R.layout.alarm_notify);
        this.notification.contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        TrafficAlarm ta = new TrafficAlarm();
        // The local query starts first; the server-capable one may later overwrite it on the same
        // notification and intent.
        ta.queryVolume(context,new LocalUsageCallback(this, notifyIntent),false);
        ta.queryVolume(context,new MonthlyUsageCallback(this, notifyIntent),true);
    }


    public final void cancel() {
        // Uses the same id the usage callbacks post under.
        this.notificationManager.cancel(R.string.app_name);
    }

}
