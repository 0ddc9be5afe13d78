/*
 * Runs on the UI thread when a UsageWatcher passes its step time. It reports code 3 with the
 * AppActionFragment's appId, its packageName and the whole seconds counted.
 */
package cn.syrotor.tao.fragments;

import cn.syrotor.tao.util.FailureReporter;

final class UsageReporter implements Runnable {
    final UsageWatcher watcher;

    UsageReporter(UsageWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        FailureReporter.reportWithRetry(this.watcher.owner.activity, this.watcher.owner.appId, 3, this.watcher.owner.packageName, (long) this.watcher.usedSeconds);
    }
}
