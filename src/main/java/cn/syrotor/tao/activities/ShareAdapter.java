/*
 * Supplies the two share choices on MainActivity, sharing by SMS and sharing another way. Each row
 * takes its icon, title and summary from three arrays that run in parallel by index and are filled
 * once in the constructor.
 */
package cn.syrotor.tao.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

/**
 * 分享界面的适配器
 * 
 */
final class ShareAdapter extends BaseAdapter {
    /**
     * Activity
     */
    final MainActivity activity;
    /**
     * 标题数组
     */
    String[] titles;
    /**
     * 摘要数组
     */
    String[] summaries;
    /**
     * 图标数组
     */
    int[] icons;

    /**
     * 构造适配器
     * 
     * @param activity
     *            主界面
     */
    ShareAdapter(MainActivity activity) {
        this.activity = activity;
        // titles, summaries and icons are matched by index. getCount uses titles.length, so the
        // other two arrays must be at least as long. Adding an entry to only one array breaks
        // getView.
        this.titles = new String[] {
                this.activity.getString(R.string.sharesms),
                this.activity.getString(R.string.shareother) };
        this.summaries = new String[] {
                this.activity.getString(R.string.sharesms_summary),
                this.activity.getString(R.string.shareother_summary) };
        this.icons = new int[] { R.drawable.share_sms, R.drawable.share_other };
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public Object getItem(int position) {
        // The item at each position is its title string.
        return this.titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. With only two rows,
        // every call builds a fresh view.
        View v = LayoutInflater.from(this.activity).inflate(R.layout.share_item,
                null);
        ImageView mIcon = (ImageView) v.findViewById(R.id.icon);
        TextView mTitle = (TextView) v.findViewById(R.id.share_item_title);
        TextView mSummary = (TextView) v.findViewById(R.id.share_item_summary);
        mIcon.setImageResource(this.icons[position]);
        mTitle.setText(this.titles[position]);
        mSummary.setText(this.summaries[position]);
        return v;
    }

}
