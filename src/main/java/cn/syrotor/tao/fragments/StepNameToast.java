/*
 * On the UI thread, shows a long toast with the step name of the task at the owner's position,
 * which it reaches through the callback's DownloadStarter.
 */
package cn.syrotor.tao.fragments;

import android.widget.Toast;

final class StepNameToast implements Runnable {
    final TaskDownloadCallback listener;

    StepNameToast(TaskDownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Toast.makeText(this.listener.taskHolder.owner.activity, this.listener.taskHolder.owner.taskList.get(this.listener.taskHolder.owner.position).getStepName(), Toast.LENGTH_LONG).show();
    }
}
