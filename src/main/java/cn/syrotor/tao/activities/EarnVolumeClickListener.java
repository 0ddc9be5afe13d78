/*
 * Click handler for earning volume on the MyVolume screen. It keeps no state beyond the activity
 * reference and does not start any screen itself.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.view.View;

/**
 * 赚流量点击事件回调
 * 
 */
final class EarnVolumeClickListener implements View.OnClickListener {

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
    EarnVolumeClickListener(MyVolume activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 赚流量
        Intent i = new Intent("cn.syrotor.tao.getvolume");
        // Sends the "cn.syrotor.tao.getvolume" broadcast and then closes this screen. Whatever
        // receives the broadcast takes over.
        this.activity.sendBroadcast(i);
        this.activity.finish();
    }
}
