/*
 * Converts the exchange records JSON into EarnVolumeBean rows and stores them as MyVolume's
 * exchangeAdapter. A non-empty list hides the empty placeholder.
 */
package cn.syrotor.tao.activities;

import android.view.View;

import cn.syrotor.tao.adapter.RecordAdapter;
import cn.syrotor.tao.bean.EarnVolumeBean;
import cn.syrotor.tao.bean.ExBean;
import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量交易记录回调
 * 
 */
final class VolumeRecordCallback implements TaskCallback {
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
    VolumeRecordCallback(MyVolume activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object result) {
        // The success flag is not checked, so the result text is parsed whatever it holds. Any
        // failure of that parsing ends in the catch.
        String json = (String) result;
        try {
            Gson gson = new Gson();
            List<ExBean> exBeans = gson.fromJson(json,
                    new ExBeanListToken(this).getType());
            List<EarnVolumeBean> earnBeans = new ArrayList<EarnVolumeBean>();
            int exBeansCount = exBeans.size();
            // Each ExBean maps field by field: its description becomes the action name, and the
            // time and volume are copied as they are.
            for (int i = 0; i < exBeansCount; i++) {
                EarnVolumeBean bean = new EarnVolumeBean();
                bean.setActionName(exBeans.get(i).getDescription());
                bean.setTime(exBeans.get(i).getTime());
                bean.setVolume(exBeans.get(i).getVolume());
                earnBeans.add(bean);
            }
            // The placeholder is hidden only when at least one record arrived; an empty array
            // leaves it showing.
            if (exBeans.size() > 0) {
                this.activity.findViewById(R.id.empty_ex_parent).setVisibility(
                        View.INVISIBLE);
            }
            // The adapter is stored on the activity but not attached to a list here.
            this.activity.exchangeAdapter = new RecordAdapter(this.activity,
                    earnBeans);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null parse result from empty input, also hides the
            // placeholder.
            this.activity.findViewById(R.id.empty_ex_parent).setVisibility(
                    View.INVISIBLE);
        }
    }
}
