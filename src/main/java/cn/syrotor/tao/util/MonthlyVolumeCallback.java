/*
 * Turns the reply from VolumeApi.requestVolumeInfo into the all/left/count map that VolumeCallback
 * expects. It falls back to TrafficAlarm.loadVolumeInfo with the stored quota whenever the reply
 * is null, the text "null", unsuccessful or unparsable. The map to fill is handed in by
 * queryVolume.
 */
package cn.syrotor.tao.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONObject;

import cn.syrotor.tao.net.TaskCallback;

final class MonthlyVolumeCallback implements TaskCallback {
    final TrafficAlarm trafficAlarm;
    private final VolumeCallback callback;
    private final float allValue;
    private final Context context;
    private final SharedPreferences preferences;
    private final Map result;

    MonthlyVolumeCallback(TrafficAlarm trafficAlarm, VolumeCallback callback, float allValue, Context context, SharedPreferences preferences, Map result) {
        this.trafficAlarm = trafficAlarm;
        this.callback = callback;
        this.allValue = allValue;
        this.context = context;
        this.preferences = preferences;
        this.result = result;
    }

    @Override public final void onResult(boolean success, Object data) {
        if (data == null || "null".equals(data)) {
            this.callback.onVolumeLoaded(TrafficAlarm.loadVolumeInfo(this.allValue,
                    this.context, this.preferences));
        } else {
            if (success) {
                try {
                    JSONObject jsonObj = new JSONObject(data.toString());
                    double monthRemain = jsonObj.getDouble("monthRemain");
                    double monthlyVolume = jsonObj.getDouble("monthlyVolume");
                    // Example: monthlyVolume 1000 and monthRemain 250 give all 1000, left 750 (the
                    // used amount) and count 25, the remaining percentage truncated.
                    double used = monthlyVolume - monthRemain;
                    this.result.put("all", monthlyVolume);
                    this.result.put("left", used);
                    this.result.put("count", (double) ((int) (monthRemain / monthlyVolume * 100.)));
                    this.callback.onVolumeLoaded(result);
                    // Returning here stops the fallback below from reporting a second time.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.callback.onVolumeLoaded(TrafficAlarm.loadVolumeInfo(this.allValue,
                    this.context, this.preferences));
        }
    }
}
