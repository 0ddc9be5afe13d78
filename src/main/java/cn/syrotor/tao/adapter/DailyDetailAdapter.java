/*
 * Lists daily wifi and mobile values, labeled with dates from today back to the first of the
 * current month. The row count follows mobileValues, so wifiValues and the date list must have at
 * least that many entries or getView throws IndexOutOfBoundsException. Dates are computed once, in
 * the constructor, and are not refreshed later. Every row is disabled.
 */
package cn.syrotor.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DailyDetailAdapter extends BaseAdapter {
	private Context context;
	private List<String> mobileValues;
	private List<String> wifiValues;
	private List<String> dates=new ArrayList<String>();

	public DailyDetailAdapter(Context context,List<String> wifiList,List<String> mobileList) {
		this.context=context;
		this.wifiValues=wifiList;
		this.mobileValues=mobileList;
		populateDates();
	}
	
	/**
	 * Builds labels from today's day down to 1. On March 5 (MONTH 2) it gives "3-05", "3-04", and
	 * so on down to "3-01".
	 */
	private void populateDates(){
		Calendar calendar=Calendar.getInstance();
		int month=calendar.get(Calendar.MONTH);
		int dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);
		int index=dayOfMonth;
		while(true){
			if(index<=0) break;
			// Only the day is padded to two digits; the month is not, so dates read "3-05", not
			// "03-05".
			DecimalFormat dd=new DecimalFormat("00");
			String day=dd.format(index);
			dates.add((month+1)+"-"+day);
			index--;
		}
	}
	
	@Override
	public int getCount() {
		return mobileValues.size();
	}

	@Override
	public Object getItem(int position) {
		return mobileValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DailyDetailViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.daily_detail, null);
			holder=new DailyDetailViewHolder();
			holder.dateView=(TextView)convertView.findViewById(R.id.daily_date);
			holder.mobileView=(TextView)convertView.findViewById(R.id.daily_mobile);
			holder.wifiView=(TextView)convertView.findViewById(R.id.daily_wifi);
			convertView.setTag(holder);
		}else{
			holder=(DailyDetailViewHolder)convertView.getTag();
		}
		holder.dateView.setText(dates.get(position));
		holder.mobileView.setText(mobileValues.get(position));
		holder.wifiView.setText(wifiValues.get(position));
		return convertView;
	}

	/**
	 * Returning false for every position means no row can be selected or clicked.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
