/*
 * Carries the generic type List<RecordBean> so that Gson can parse the history "list" array in
 * OrderHistoryCallback; the stored callback is never read.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.bean.RecordBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 用户账务变更历史类型
 * 
 */
final class RecordBeanListToken extends TypeToken<List<RecordBean>> {
    /**
     * 回调
     */
    final OrderHistoryCallback callback;

    /**
     * 构造类型
     * 
     * @param callback
     *            回调
     */
    RecordBeanListToken(OrderHistoryCallback callback) {
        this.callback = callback;
    }
}
