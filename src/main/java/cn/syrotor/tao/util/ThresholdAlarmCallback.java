/*
 * Decides from a loaded usage map whether the used share of the quota has crossed the threshold
 * chosen by the overAlarm preference. If it has, it raises a TrafficAlarm notification and records
 * the time. checkOverAlarm builds this callback after its frequency check, and the lastAlarmTime
 * written here is what that check reads next time.
 */
package cn.syrotor.tao.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.syrotor.tao.db.PrefUtils;

import java.util.Map;

final class ThresholdAlarmCallback implements VolumeCallback {
    final TrafficAlarm trafficAlarm;
    private final int thresholdLevel;
    private final Context context;
    private final SharedPreferences preferences;

    ThresholdAlarmCallback(TrafficAlarm trafficAlarm, int thresholdLevel, Context context, SharedPreferences preferences) {
        this.trafficAlarm = trafficAlarm;
        this.thresholdLevel = thresholdLevel;
        this.context = context;
        this.preferences = preferences;
    }

    @Override public final void onVolumeLoaded(Map<String, Double> data) {
        // Null data, meaning no quota is configured, raises nothing.
        if (data != null) {

            // count holds the remaining percentage, so this gives the used percentage: 15
            // remaining gives 85.
            int count = 100 - ((int) ((double) data.get("count")));

            // Levels 0 to 5 map to thresholds of 100, 90, 70, 50, 30 and 10 percent; any other
            // level never alarms. With 85% used, level 1 stays silent while level 2 fires and
            // reports 85%.
            switch (thresholdLevel) {
                case 0:
                    if (count >= 100) {
                        this.trafficAlarm.showNotification(context, "使用流量超过可用流量的" + count + "%");
                        // Storing the time starts the quiet period that checkOverAlarm enforces.
                        PrefUtils.setLong(preferences, "lastAlarmTime", System.currentTimeMillis());
                    }
                    break;

                case 1:
                    if (count >= 90) {
                        this.trafficAlarm.showNotification(context, "使用流量超过可用流量的" + count + "%");
                        PrefUtils.setLong(preferences, "lastAlarmTime", System.currentTimeMillis());
                    }
                    break;

                case 2:
                    if (count >= 70) {
                        this.trafficAlarm.showNotification(context, "使用流量超过可用流量的" + count + "%");
                        PrefUtils.setLong(preferences, "lastAlarmTime", System.currentTimeMillis());
                    }
                    break;

                case 3:
                    if (count >= 50) {
                        this.trafficAlarm.showNotification(context, "使用流量超过可用流量的" + count + "%");
                        PrefUtils.setLong(preferences, "lastAlarmTime", System.currentTimeMillis());
                    }
                    break;

                case 4:
                    if (count >= 30) {
                        this.trafficAlarm.showNotification(context, "使用流量超过可用流量的" + count + "%");
                        PrefUtils.setLong(preferences, "lastAlarmTime", System.currentTimeMillis());
                    }

                    break;
                case 5:
                    if (count >= 10) {
                        this.trafficAlarm.showNotification(context, "使用流量超过可用流量的" + count + "%");
                        PrefUtils.setLong(preferences, "lastAlarmTime", System.currentTimeMillis());
                    }

                    break;

                default:
                    break;
            }
        }
    }
}
