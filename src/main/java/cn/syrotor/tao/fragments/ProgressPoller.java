/*
 * Reports one download-progress sample for an AppActionFragment. It sends the package's percentage
 * from ApkDownloader.progressPercents to updateHandler as the message code. When the value reaches
 * 100, or on any failure, it re-enables the install button and removes updateTask.
 */
package cn.syrotor.tao.fragments;

import cn.syrotor.tao.net.ApkDownloader;

final class ProgressPoller implements Runnable {
    final AppActionFragment owner;

    ProgressPoller(AppActionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.updateHandler.sendEmptyMessage(ApkDownloader.progressPercents.get(this.owner.packageName).intValue());
        } catch (Exception ex) {
            ex.printStackTrace();
            this.owner.installButton.setEnabled(true);
            this.owner.updateHandler.removeCallbacks(this.owner.updateTask);
            return;
        }
        if (ApkDownloader.progressPercents.get(this.owner.packageName).intValue() == 100) {
            this.owner.installButton.setEnabled(true);
            this.owner.updateHandler.removeCallbacks(this.owner.updateTask);
        }
    }
}
