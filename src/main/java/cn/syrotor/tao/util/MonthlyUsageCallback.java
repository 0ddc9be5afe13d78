/*
 * Applies usage data to UsageNotifier's notification once the query that showAlarm makes with
 * queryServer true returns; that query may go through VolumeApi. Its steps match
 * LocalUsageCallback line for line and use the same notification, intent and notify id. Whichever
 * of the two results is delivered second therefore overwrites the first.
 */
package cn.syrotor.tao.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.syrotor.tao.activities.Loading_Activity;
import cn.syrotor.tao.db.PrefUtils;
import cn.taoliuliang.tll.R;

import java.util.Map;

final class MonthlyUsageCallback implements VolumeCallback {
    final UsageNotifier usageNotifier;
    private final Intent intent;

    MonthlyUsageCallback(UsageNotifier usageNotifier, Intent intent) {
        this.usageNotifier = usageNotifier;
        this.intent = intent;
    }

    @Override public final void onVolumeLoaded(Map<String, Double> data) {
        double count;
        // A null map comes from queryVolume when no quota is set; the user sees a setup prompt and
        // a zero bar.
        if (data == null) {
            this.usageNotifier.notification.contentView.setTextViewText(R.id.content, "不用担心流量,先设置一下");
            this.intent.setClass(this.usageNotifier.context, Loading_Activity.class);
            this.usageNotifier.notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
        } else {
            // The map must hold all, left and count, or unboxing fails. left is the used amount
            // and comes first in the text, both values rounded to whole megabytes.
            double all = data.get("all");
            double left = data.get("left");
            this.usageNotifier.notification.contentView.setTextViewText(R.id.content, "已使用流量为"
                    + StringUtils.formatNumber(left, "0") + "M/"
                    + StringUtils.formatNumber(all, "0") + "M");
            count = data.get("count");
            // Turns the remaining percentage into the used percentage: count 40 puts the bar at
            // 60.
            count = 100 - (int) count;
            this.intent.setClass(this.usageNotifier.context, Loading_Activity.class);
            this.usageNotifier.notification.contentView.setProgressBar(R.id.pb, 100, (int) count, false);
        }

        this.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        this.intent.setAction(Intent.ACTION_MAIN);
        this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The shared request code 1 and FLAG_UPDATE_CURRENT make this call update the same pending
        // intent the local callback set.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.usageNotifier.context, 1, this.intent, PendingIntent.FLAG_UPDATE_CURRENT);

        this.usageNotifier.notification.contentIntent = pendingIntent;
        {
            Context context = this.usageNotifier.context;
            SharedPreferences sp = context.getSharedPreferences("cn.syrotor.tao.data", 0);
            boolean stayNotify = PrefUtils.getBoolean(sp, "staynotify", false);
            // The notification is reposted only when staynotify is enabled.
            if (stayNotify)
                this.usageNotifier.notificationManager.notify(R.string.app_name, this.usageNotifier.notification);
        }
    }
}
