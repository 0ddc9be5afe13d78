/*
 * Shows one row per app with its icon, its name and its mobile data use, formatted as a file size.
 * The first three positions get rank badges. Ranking follows the list order as given; the adapter
 * does not sort. Rows are reused through an AppFlowViewHolder stored as the view tag.
 */
package cn.syrotor.tao.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrotor.tao.bean.AppFlowBean;
import cn.taoliuliang.tll.R;

import java.util.List;

public final class AppFlowAdapter extends BaseAdapter {
	private List<AppFlowBean> flows;
	private Context context;
	public AppFlowAdapter(Context context,List<AppFlowBean> data) {
		this.context=context;
        this.flows=data;
	}
	
	@Override
	public int getCount() {
		return flows.size();
	}

	@Override
	public Object getItem(int position) {
		return flows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppFlowViewHolder holder;
		AppFlowBean flow=flows.get(position);
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.appvolume, null);
			holder=new AppFlowViewHolder();
			holder.iconView=(ImageView)convertView.findViewById(R.id.app_icon);
			holder.rankView=(ImageView)convertView.findViewById(R.id.rang_icon);
			holder.nameView=(TextView)convertView.findViewById(R.id.app_name);
			holder.volumeView=(TextView)convertView.findViewById(R.id.app_volume);
			convertView.setTag(holder);
		}else{
			holder=(AppFlowViewHolder)convertView.getTag();
		}
		// Positions 0, 1 and 2 get the three badge images. Every other row hides the badge
		// explicitly, because a reused row may still show a badge from its last bind.
		if(position==0){
			holder.rankView.setVisibility(View.VISIBLE);
			holder.rankView.setImageResource(R.drawable.rang1);
		}else if(position==1){
			holder.rankView.setVisibility(View.VISIBLE);
			holder.rankView.setImageResource(R.drawable.rang2);
		}else if(position==2){
			holder.rankView.setVisibility(View.VISIBLE);
			holder.rankView.setImageResource(R.drawable.rang3);
		}else{
			// INVISIBLE rather than GONE keeps the badge's space, so names stay aligned across
			// rows.
			holder.rankView.setVisibility(View.INVISIBLE);
		}
		holder.iconView.setImageDrawable(flow.getIcon());
		holder.nameView.setText(flow.getAppName());
		long mobileBytes=flow.getFlowMobile();
		// formatFileSize turns the byte count into a short text with units, so the raw count is
		// never shown.
		holder.volumeView.setText(Formatter.formatFileSize(context, mobileBytes));
		return convertView;
	}
}
