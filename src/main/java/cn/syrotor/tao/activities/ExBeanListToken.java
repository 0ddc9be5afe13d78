/*
 * Carries the generic type List<ExBean> so that Gson can parse a JSON array through getType() in
 * VolumeRecordCallback; the stored callback is never read.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.bean.ExBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 交易Bean列表类型
 * 
 */
final class ExBeanListToken extends TypeToken<List<ExBean>> {
    /**
     * 回调
     */
    final VolumeRecordCallback callback;

    /**
     * 构造类型
     * 
     * @param callback
     *            回调
     */
    ExBeanListToken(VolumeRecordCallback callback) {
        this.callback = callback;
    }
}
