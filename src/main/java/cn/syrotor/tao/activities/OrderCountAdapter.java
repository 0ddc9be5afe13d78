package cn.syrotor.tao.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

/**
 * 订单统计适配器
 * 
 */
final class OrderCountAdapter extends BaseAdapter {
    /**
     * 订单历史界面
     */
    final OrderHistory_Activity activity;

    /**
     * 构造订单统计适配器
     * 
     * @param activity
     *            订单历史界面
     */
    OrderCountAdapter(OrderHistory_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        // The count comes from summaryLabels, but getView also reads summaryValues, which must be
        // set, and be at least as long, before the list is drawn.
        return this.activity.summaryLabels.length;
    }

    @Override
    public Object getItem(int position) {
        // Always null. Rows are disabled and never selected.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(this.activity).inflate(
                R.layout.ordercount_item, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView count = (TextView) v.findViewById(R.id.count);
        title.setText(this.activity.summaryLabels[position]);
        count.setText(this.activity.summaryValues[position]);
        return v;
    }
}
