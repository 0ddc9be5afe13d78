/*
 * Runs on its own thread and polls every 100 ms. Each poll checks whether the first running task's
 * top activity names the owner's package, and each match adds 0.1 s. When the count passes the
 * first task's step time, it posts a RestartUsageReporter to the UI thread.
 */
package cn.syrotor.tao.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.List;

// Counts how long the target app stays in the foreground, in 0.1 s steps.
final class RestartUsageWatcher implements Runnable {
    final RestartDurationFragment owner;
    float usedSeconds;

    RestartUsageWatcher(RestartDurationFragment owner) {
        this.owner = owner;
        this.usedSeconds = 0.0f;
    }

    @Override
    public final void run() {
        // This thread gets its own looper. Looper.loop below blocks inside it, so the return after
        // it runs only if that looper is quit.
        Looper.prepare();
        while (true) {
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) this.owner.hostActivity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(Integer.MAX_VALUE);
            if (list != null) {
                // Only the first task in the list is checked, and the match is a substring test on
                // the component's string form.
                if (list.get(0).topActivity.toString().contains(this.owner.packageName)) {
                    this.usedSeconds += 0.1f;
                    Log.e(" ", "useTime2:" + this.usedSeconds);
                }
                // The limit is checked on every poll. A step time of "30" needs a count above 30,
                // about 301 foreground polls. A non-numeric value makes parseInt throw and ends
                // the thread.
                if (this.usedSeconds > Integer.parseInt(this.owner.taskList.get(0).getStepTime())) {
                    this.owner.hostActivity.runOnUiThread(new RestartUsageReporter(this));
                    Log.e("TaoLiuLiang-open", "useTime:" + this.usedSeconds);
                    Looper.loop();
                    return;
                }
            }
        }
    }
}
