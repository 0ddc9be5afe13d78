/*
 * Binds the activity's records list to rows of date, amount and description. A row's date is shown
 * only when it differs from the row above. While binding, the first four characters of each time
 * are also written to startDateText.
 */
package cn.syrotor.tao.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.syrotor.tao.bean.RecordBean;
import cn.taoliuliang.tll.R;

/**
 * 账户记录适配器
 * 
 */
final class RecordAdapter extends BaseAdapter {
    /**
     * 订单历史界面
     */
    final OrderHistory_Activity activity;

    /**
     * 构造记录适配器
     * 
     * @param activity
     *            订单历史界面
     */
    RecordAdapter(OrderHistory_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return this.activity.records.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are reused through the view tag; the ViewHolder avoids repeated findViewById
        // lookups.
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(this.activity).inflate(R.layout.record_item,
                    null);
            holder = new ViewHolder(this);
            holder.dateView = (TextView) v.findViewById(R.id.date);
            holder.volumeView = (TextView) v.findViewById(R.id.volume);
            holder.descView = (TextView) v.findViewById(R.id.desc);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        RecordBean model = this.activity.records.get(position);
        // This runs for every row bound, so startDateText shows the first four characters of the
        // time of the row drawn last. Each time string needs at least five characters, because
        // substring(5) is also used below.
        this.activity.startDateText.setText(model.getTime().substring(0, 4));
        // For times A, A, B the rows show A, a blank, then B. INVISIBLE keeps the space so that
        // the columns stay aligned, and a reused row must reset visibility on both branches.
        if (position > 0) {
            if (!model.getTime().equals(
                    this.activity.records.get(position - 1).getTime())) {
                holder.dateView.setText(model.getTime().substring(5));
                holder.dateView.setVisibility(View.VISIBLE);
            } else {
                holder.dateView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(model.getTime().substring(5));
        }
        try {
            holder.volumeView.setText("￥" + model.getPrice());
        } catch (Exception e) {
            holder.volumeView.setText("￥" + model.getPrice());
        }
        // Commas split the description into lines, so "a,b" is shown on two lines.
        holder.descView.setText(model.getDescription().replaceAll(",", "\n"));
        return v;
    }
}
