/*
 * Draws a bar chart with one vertical bar per volume value. Each bar's height is scaled so that
 * the largest volume gets 150dp. Bar width is 150dp times the screen density. Each bar is labeled
 * with its volume in "M" and a date made from the current month and the given day. A new view is
 * inflated on every bind, and each bar gets this adapter as its click listener.
 */
package cn.syrotor.tao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.util.ProgressBitmaps;
import cn.taoliuliang.tll.R;

import java.util.Calendar;
import java.util.List;

/**
 * day volume horizontal chart view adapter
 */
public final class VolumeChartAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<Integer> volumes;
	private List<Integer> dates;
	private int maxVolume;
	private float scale;
	private int month;
	private int barWidth=150;

	public VolumeChartAdapter(List<Integer> volumes,List<Integer> dates,Context context) {
		this.volumes=volumes;
		this.context=context;
		computeMaxVolume();
		// Turns the dp width into pixels; at density 2, 150 becomes 300.
		barWidth=(int)(barWidth*DeviceInfo.getDensity(context));
		scale=maxVolume/7f;
		this.dates=dates;
		Calendar calendar=Calendar.getInstance();
		this.month=calendar.get(Calendar.MONTH);	
	}

	private void computeMaxVolume() {
		// Starting at -1 lets any non-negative volume become the maximum; an empty list leaves it
		// at -1.
		int max=-1;
		int len=volumes.size();
		for (int i = 0; i < len; i++) {
			if(volumes.get(i)>max)max=volumes.get(i);
		}
		this.maxVolume=max;
	}

	@Override
	public int getCount() {
		return volumes.size();
	}

	@Override
	public Object getItem(int position) {
		return volumes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every bind inflates a new row.
		convertView=LayoutInflater.from(context).inflate(R.layout.horizontal_list_item, null);
		TextView tv=(TextView)convertView.findViewById(R.id.volume);
		ImageView imv=(ImageView)convertView.findViewById(R.id.imv);
		TextView date=(TextView) convertView.findViewById(R.id.date);
		// Example: with a maximum of 200 and a volume of 50, the weight is 0.25, giving 37.5dp, or
		// 75px at density 2.
		float weight=(float)volumes.get(position)/maxVolume;
		float heightDp=weight*150f;
		int height=(int)(heightDp*DeviceInfo.getDensity(context));
		Bitmap pb=ProgressBitmaps.createVerticalTiles(context, height,barWidth);
		imv.setImageBitmap(pb);
		imv.setOnClickListener(this);
		int vol=volumes.get(position);
		tv.setText(String.valueOf(vol)+"M");
		// The month is read again at bind time, with 1 added because Calendar months start at 0.
		date.setText((Calendar.getInstance().get(Calendar.MONTH)+1)+"月"+dates.get(position)+"日");
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}
}
