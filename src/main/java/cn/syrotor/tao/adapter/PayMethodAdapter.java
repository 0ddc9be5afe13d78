/*
 * Lists payment methods and checks the radio button only on the row at selectedIndex.
 * setSelectedIndex redraws the rows so the check mark moves. The constructor reads two string
 * arrays from resources and keeps only the entry at index 1 of each, with one icon, so the adapter
 * shows one row. selectedIndex starts at 0, which is that row.
 */
package cn.syrotor.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

public final class PayMethodAdapter extends BaseAdapter {
	
	private String[] titles;
	private String[] summaries;
	private int[] icons;
	
	/**
	 * Compared with each row's position in getView; it is not checked against the row count.
	 */
	private int selectedIndex; //当前选择的方法
	private Context context;
		
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	/**
	 * Both resource arrays need at least two entries, or the copies of index 1 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public PayMethodAdapter(Context context) {
		this.titles=context.getResources().getStringArray(R.array.pay_titles);
		this.summaries=context.getResources().getStringArray(R.array.pay_summary);
		this.icons=new int[]{R.drawable.unipay,R.drawable.pay_cmb};
		// After these lines titles, summaries and icons are one-element arrays, and getCount
		// returns 1.
		this.titles=new String[]{titles[1]};
		this.summaries=new String[]{summaries[1]};
		this.icons=new int[]{R.drawable.pay_cmb};
		this.context=context;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayMethodViewHolder holder;
		if(convertView==null){
			holder=new PayMethodViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.pay_item, null);
			holder.nameView=(TextView)convertView.findViewById(R.id.method_name);
			holder.summaryView=(TextView)convertView.findViewById(R.id.method_summary);
			holder.iconView=(ImageView)convertView.findViewById(R.id.pay_icon);
			holder.radioButton=(RadioButton)convertView.findViewById(R.id.mRadioButton);
			convertView.setTag(holder);
		}else{
			holder=(PayMethodViewHolder)convertView.getTag();
		}
		
		holder.nameView.setText(titles[position]);
		holder.summaryView.setText(summaries[position]);
		holder.iconView.setImageResource(icons[position]);
		
		// The checked state is set both ways because a reused row may still be checked from
		// another position.
		if(position==selectedIndex)
			holder.radioButton.setChecked(true);
		else
			holder.radioButton.setChecked(false);
		
		return convertView;
	}
}
