/*
 * Same one-second countdown over AppInfoUpdate.cycleTime, reposted on backButton. It stops by not
 * reposting once cycleTime is no longer positive.
 */
package cn.syrotor.tao.activities;

final class ThirdStepCountdown implements Runnable {
    final AppInfoUpdate activity;

    ThirdStepCountdown(AppInfoUpdate activityUpdate) {
        this.activity = activityUpdate;
    }

    @Override
    public final void run() {
        // Counts cycleTime down by one per second and reposts on backButton until it reaches zero.
        if (activity.cycleTime > 0) {
            activity.cycleTime -= 1;
            activity.backButton.postDelayed(this, 1000);
        }
    }
}
