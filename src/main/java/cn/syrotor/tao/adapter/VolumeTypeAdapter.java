/*
 * Lists data product categories from two string arrays, names and descriptions, both indexed by
 * row position. How many rows appear depends on the application's login state, which is read on
 * every getCount call. Each row's icon is chosen by its position.
 */
package cn.syrotor.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrotor.tao.app.IApplication;
import cn.taoliuliang.tll.R;

/**
 * 上网流量分类界面适配器
 *
 */
public final class VolumeTypeAdapter extends BaseAdapter {
    private Context context;
    private String[] descriptions;
    private String[] names;

    public VolumeTypeAdapter(Context context) {
        this.context = context;
        descriptions = context.getResources().getStringArray(R.array.products);
        names = context.getResources().getStringArray(R.array.card_name);
    }

    @Override
    public final int getCount() {
        IApplication app = (IApplication) context.getApplicationContext();
        // Two rows only when the user is logged in and isFujianUser returns true, otherwise just
        // the first row; both string arrays need at least two entries for the second row.
        if (app.isLoggedIn() && app.isFujianUser()) {
            return 2;
        }
        else {
            return 1;
        }
    }

    @Override
    public final Object getItem(int position) {
        // Rows carry no item object, so callers work from the position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        VolumeTypeViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.volume_type_item, null);
            holder = new VolumeTypeViewHolder(this);
            holder.nameText = (TextView) v.findViewById(R.id.product_name);
            holder.descText = (TextView) v.findViewById(R.id.decs);
            holder.iconView = (ImageView) v.findViewById(R.id.icon);
            v.setTag(holder);
        }
        else {
            holder = (VolumeTypeViewHolder) v.getTag();
        }
        // Row 1 gets the epck icon and row 0 the card_na icon.
        if (position == 1)
            holder.iconView.setImageResource(R.drawable.epck);
        else
            holder.iconView.setImageResource(R.drawable.card_na);
        holder.nameText.setText(names[position]);
        holder.descText.setText(descriptions[position]);

        return v;
    }

}
