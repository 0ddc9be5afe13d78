package cn.syrotor.tao.activities;

import android.widget.TextView;

/**
 * 视图缓存
 * 
 */
final class ViewHolder {
    /**
     * 适配器持有者
     */
    final RecordAdapter adapter;
    /**
     * 日期控件
     */
    TextView dateView;
    /**
     * 金额控件
     */
    TextView volumeView;
    /**
     * 描述控件
     */
    TextView descView;

    /**
     * 构造视图容器
     * 
     * @param adapter
     *            记录适配器
     */
    ViewHolder(RecordAdapter adapter) {
        // Holds a row's three text views so reused rows skip the findViewById lookups.
        this.adapter = adapter;
    }
}
