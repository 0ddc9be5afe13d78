/*
 * Works out the user's data usage and raises reminder notifications from it. queryVolume picks the
 * source: either the local calculation in loadVolumeInfo, or a VolumeApi request answered through
 * MonthlyVolumeCallback. Either way it delivers an all/left/count map, or null, to a
 * VolumeCallback. checkOverAlarm and checkDailyAlert limit how often they fire through timestamps
 * kept in preferences, and both alert through showNotification.
 */
package cn.syrotor.tao.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import cn.syrotor.tao.activities.Loading_Activity;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.VolumeApi;
import cn.taoliuliang.tll.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class TrafficAlarm {
    static void showNotification(Context context, String val) {
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notification.icon = R.drawable.notify_logo;
        notification.tickerText = "淘流量提醒您";

        notification.contentView = new RemoteViews(
                context.getPackageName(),
                R.layout.remiand_notify);
        notification.contentView.setImageViewResource(R.id.icon, R.drawable.notify_logo);
        notification.contentView.setTextViewText(R.id.content, val);

        Intent i = new Intent(context, Loading_Activity.class);
        // A random request code gives each notification its own pending intent, while the fixed
        // notify id below makes each new reminder replace the previous one.
        notification.contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), i, 0);
        notificationManager.notify(R.drawable.ic_launcher, notification);
    }

    /**
     * Builds the usage map on the device. If the stored per-account total is positive, it is used
     * with the stored remaining value. Otherwise usage comes from this month's mobile traffic
     * measured against the all argument.
     */
    static Map<String, Double> loadVolumeInfo(float all, Context context, SharedPreferences sp) {
        double left;
        Map<String, Double> map = new HashMap<String, Double>();
        IApplication app = (IApplication) context.getApplicationContext();
        double rem = 0;

        double volum = 0;

        // Any exception here, including one from reading the account, leaves unparsed values at 0.
        // A missing total therefore leads to the traffic-based branch.
        try {
            rem = Double.parseDouble(PrefUtils.getString(sp, "userRemVolume" + app.getAccount().getUsername(), "0"));
            volum = Double.parseDouble(PrefUtils.getString(sp, "userAllVolume" + app.getAccount().getUsername(), "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        left = volum - rem;


        if (volum > 0) {
            map.put("all", volum);
            map.put("left", left);
            // Example: total 500 and remaining 125 give left 375 (used) and count 25, the
            // remaining percentage truncated.
            double count = (volum - left) / volum * 100.;
            map.put("count", (double) ((int) count));
        } else {
            float x = PrefUtils.getFloat(sp, "volumedis");
            // Bytes are converted to MB, the volumedis offset is subtracted, and the result is
            // clamped at 0. With all 1024, 256 MB used and offset 0, this gives left 256 and count
            // 75.
            double u = FlowStats.getMonthMobileTotal(context) / (double) (1024 * 1024) - x;
            if (u < 0) u = 0;
            int count = (int) ((all - u) / all * 100.);
            map.put("all", (double) all);
            if (all > 0)
                map.put("left", u);
            else
                map.put("left", 0.);
            map.put("count", (double) count);
        }
        return map;
    }

    public static void checkDailyAlert(Context context) {
        IApplication app = (IApplication) context.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("cn.syrotor.tao.data", 0);
        int all = 0;
        if (app.isLoggedIn()) {
            if (app.isFujianUser()) {
                // The daily budget is a thirtieth of the monthly quota; for example, 3000 gives
                // 100 MB. Without a login or a quota it defaults to 50.
                all = app.getAccount().getAllValue() / 30;
            } else
                all = (int) (PrefUtils.getFloat(sp, "valueAll") / 30);
        }
        if (all == 0)
            all = 50;
        float nowM = FlowStats.getTodayMobileTotal(context) / (float) (1024 * 1024);
        long d = PrefUtils.getInt(sp, "erdu", all);
        // Defaulting to two days ago lets the first check fire on any day.
        long lastAlert = PrefUtils.getLong(sp, "dailyalert", System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 2);
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DATE);
        c.setTimeInMillis(lastAlert);
        int savedDay = c.get(Calendar.DATE);
        System.out.println(today + "-" + savedDay + "-" + nowM + "-" + d);
        // Alerts at most once a day, and only once today's usage has reached the erdu threshold.
        if (today != savedDay && nowM >= d) {
            showNotification(context,"今日使用流量已超过"+d+"M");
            PrefUtils.setLong(sp, "dailyalert", System.currentTimeMillis());
        }
    }

    public final void checkOverAlarm(Context context) {
        SharedPreferences sp = context.getSharedPreferences("cn.syrotor.tao.data", 0);
        int freq = PrefUtils.getInt(sp, "alarmFre", 0);
        long aspan;
        // alarmFre values 0, 1 and 2 select one, three or seven days between alarms; any other
        // value selects thirty.
        if (freq == 0)
            aspan = 24 * 60 * 60 * 1000L;
        else if (freq == 1)
            aspan = 3 * 24 * 60 * 60 * 1000L;
        else if (freq == 2)
            aspan = 7 * 24 * 60 * 60 * 1000L;
        else
            aspan = 30 * 24 * 60 * 60 * 1000L;
        // With no stored time, -1 makes the elapsed span huge, so the first check always proceeds.
        long lastalarm = PrefUtils.getLong(sp, "lastAlarmTime", -1);
        if (System.currentTimeMillis() - lastalarm < aspan) {
            return;
        }

        int type = PrefUtils.getInt(sp, "overAlarm", 2);
        // Level 6 turns the over-quota alarm off; the default level 2 is the 70% threshold.
        if (type == 6)
            return;
        new TrafficAlarm().queryVolume(context, new ThresholdAlarmCallback(this, type, context, sp), true);
    }

    public final void queryVolume(Context context, VolumeCallback callback, boolean queryServer) {
        Map<String, Double> map = new HashMap<String, Double>();
        SharedPreferences sp = context.getSharedPreferences("cn.syrotor.tao.data", 0);
        IApplication app = (IApplication) context.getApplicationContext();
        String username = "";
        // The server is asked only for isFujianUser accounts, and only when queryServer is true;
        // an empty username keeps the local path.
        if (app.isFujianUser() && queryServer) {
            username = app.getAccount().getUsername();
        }

        float all = PrefUtils.getFloat(sp, "valueAll");
        if (username.equals("")) {
            if (all == 0 && !app.isFujianUser()) {
                callback.onVolumeLoaded(null);
            } else {
                callback.onVolumeLoaded(loadVolumeInfo(all, context, sp));
            }
        } else {
            // The map is filled and delivered later by MonthlyVolumeCallback.onResult, which keeps
            // all for its local fallback.
            VolumeApi.requestVolumeInfo(username, new MonthlyVolumeCallback(this, callback, all, context, sp, map));
        }
    }
}
