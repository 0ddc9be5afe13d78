/*
 * Refresh button handler for MyVolume. It shows the activity's loadingDialog and starts both
 * fetches; the dialog is not dismissed here.
 */
package cn.syrotor.tao.activities;

import android.view.View;
import android.widget.RadioButton;

/**
 * 刷新流量数据点击事件回调
 * 
 */
final class VolumeRefreshClickListener implements View.OnClickListener {

    /**
     * 我的流量界面
     */
    final MyVolume activity;

    /**
     * 构造回调
     * 
     * @param activity
     *            我的流量界面
     */
    VolumeRefreshClickListener(MyVolume activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reloads the volume summary and the records, then selects the first tab.
        this.activity.loadingDialog.show();
        this.activity.fetchVolumeSummary();
        this.activity.fetchVolumeRecords();

        // Child 0 of tabGroup must be a RadioButton, or the cast fails.
        RadioButton mEarnButton = (RadioButton) this.activity.tabGroup
                .getChildAt(0);
        // Putting the first tab back in the checked state after a refresh.
        mEarnButton.setChecked(true);
    }
}
