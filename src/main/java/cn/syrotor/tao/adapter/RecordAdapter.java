/*
 * Lists data-earning records, showing each row's date only where it starts a run of equal times,
 * the volume as whole megabytes, and the action name. Rows are recycled through RecordViewHolder
 * and cannot be clicked, because isEnabled returns false for every position.
 */
package cn.syrotor.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.syrotor.tao.bean.EarnVolumeBean;
import cn.taoliuliang.tll.R;

import java.util.List;

/**
 * 流量记录适配器
 * 
 */
public final class RecordAdapter extends BaseAdapter {

	private Context context;
	private List<EarnVolumeBean> records;
	private String emptyText = "";
	private int initialCount = 0;

	public RecordAdapter(Context context, List<EarnVolumeBean> records) {
		this.context = context;
		this.records = records;
	}

	public final EarnVolumeBean getRecord(int position) {
		return records.get(position);
	}

	@Override
	public final int getCount() {
		return records.size();
	}

	@Override
	public final Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.record_item, null);
			holder = new RecordViewHolder(this);
			holder.dateText = (TextView) convertView.findViewById(R.id.date);
			holder.volumeText = (TextView) convertView.findViewById(R.id.volume);
			holder.descText = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else
			holder = (RecordViewHolder) convertView.getTag();
		EarnVolumeBean volumeBean = records.get(index);
		// After the first row, a date shows only when it differs from the previous record's, so
		// consecutive equal times share one visible date. INVISIBLE keeps the space so columns
		// stay aligned. Both branches set visibility because recycled rows carry the old state,
		// and substring(5) drops the first five characters of the time.
		if (index > 0) {
			if (!volumeBean.getTime().equals(records.get(index - 1).getTime())) {
				holder.dateText.setText(volumeBean.getTime().substring(5));
				holder.dateText.setVisibility(View.VISIBLE);
			} else
				holder.dateText.setVisibility(View.INVISIBLE);

		} else {
			holder.dateText.setVisibility(View.VISIBLE);
			holder.dateText.setText(volumeBean.getTime().substring(5));
		}
		try {
			// Keeps the text before the first dot, so 12.50 becomes 12MB. With no dot indexOf
			// gives -1, subSequence throws, and the catch shows the whole value, so 12 becomes
			// 12MB.
			holder.volumeText.setText(volumeBean.getVolume().subSequence(0,
					volumeBean.getVolume().indexOf("."))
					+ "MB");
		} catch (Exception e) {
			holder.volumeText.setText(volumeBean.getVolume() + "MB");
		}
		if (volumeBean.getActionName() != null)
			holder.descText.setText(volumeBean.getActionName());
		return convertView;

	}

	@Override
	public final boolean isEnabled(int position) {
		return false;
	}
}
