/*
 * Runs on the UI thread once a RestartUsageWatcher passes its step time. It reports code 3 through
 * reportWithRetry, with the owner's appId, its packageName and the counted seconds truncated to a
 * long.
 */
package cn.syrotor.tao.fragments;

import cn.syrotor.tao.util.FailureReporter;

final class RestartUsageReporter implements Runnable {
    final RestartUsageWatcher watcher;

    RestartUsageReporter(RestartUsageWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        FailureReporter.reportWithRetry(this.watcher.owner.hostActivity, this.watcher.owner.appId, 3, this.watcher.owner.packageName, (long) this.watcher.usedSeconds);
    }
}
