/*
 * Backs a single-choice list: each row shows one entry of items beside a radio button, and the
 * button is checked only at selectedIndex. Changing the selection through setSelectedIndex redraws
 * the list, which is how ChoiceItemClickListener moves the check mark.
 */
package cn.syrotor.tao.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

public final class ChoiceAdapter extends BaseAdapter {
    final DialogUtils parent;
    public int selectedIndex;
    public String[] items;
    private Context context;

    public ChoiceAdapter(DialogUtils parent, Context context, int selectedIndex, String[] items) {
        super();
        this.selectedIndex = 0;
        this.parent = parent;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.context = context;
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Triggers a redraw so that getView works out again which row is checked.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int position) {
        return items[position];
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just the positions; the items carry no stable id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is never reused, so each row's check
        // state comes only from the comparison below.
        View view = LayoutInflater.from(context).inflate(R.layout.choice_item, null);
        RadioButton rb = (RadioButton) view.findViewById(R.id.rd);
        TextView tv = (TextView) view.findViewById(R.id.tx);
        if (position == this.selectedIndex)
            rb.setChecked(true);
        else
            rb.setChecked(false);
        tv.setText(items[position]);
        return view;
    }
}
