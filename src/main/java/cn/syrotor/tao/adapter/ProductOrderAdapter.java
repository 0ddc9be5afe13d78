/*
 * Shows order lines of volume products. Edit mode controls whether the plus/minus controls and the
 * delete button are visible. Selection is kept as a list of row positions, which this adapter
 * shares with ProductCheckedListener and ProductOrderClickListener; those classes change products,
 * counts and selected, then call listener.onDataChanged. The fields are package-private so that
 * those classes can reach them. Each bind attaches new listeners tied to the row's current
 * position.
 */
package cn.syrotor.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrotor.tao.bean.VolumeProductBean;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.List;

public final class ProductOrderAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference; deletes made from a row change the caller's list too.
	 */
	List<VolumeProductBean> products;
	Context context;
	private boolean editMode;
	
	/**
	 * Flips the mode and redraws every row, so the controls show or hide at once.
	 */
	public void toggleEditMode(){
		if(editMode) editMode=false;
		else editMode=true;
		notifyDataSetChanged();
	}
	
	/**
	 * Holds positions rather than products; a delete shifts the stored positions down to stay in
	 * step with the list.
	 */
	List<Integer> selected;
	public List<Integer> getSelected() {
		return selected;
	}

	/**
	 * The listener classes call this without a null check, so it must not be null.
	 */
	OnDataChangedListener listener;

	public ProductOrderAdapter(Context context, List<VolumeProductBean> products, OnDataChangedListener listener) {
		this.context = context;
		this.products = products;
		this.listener = listener;
		this.selected = new ArrayList<Integer>();
	}
	
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductOrderViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.product_order_item, null);
			holder=new ProductOrderViewHolder();
			holder.dateView=(TextView)convertView.findViewById(R.id.card_date);
			holder.countView=(TextView)convertView.findViewById(R.id.count);
			holder.nameView=(TextView)convertView.findViewById(R.id.card_name);
			holder.sumView=(TextView)convertView.findViewById(R.id.card_sum);
			holder.priceView=(TextView)convertView.findViewById(R.id.card_price);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.mCheckBox);
			holder.iconView=(ImageView)convertView.findViewById(R.id.icon);		
			holder.minusButton=(Button)convertView.findViewById(R.id.minus);
			holder.plusButton=(Button)convertView.findViewById(R.id.plus);
			holder.deleteButton=(Button)convertView.findViewById(R.id.item_del);
			holder.controlLayout=(LinearLayout)convertView.findViewById(R.id.control);
			convertView.setTag(holder);
		}else{
			holder=(ProductOrderViewHolder)convertView.getTag();
		}
		VolumeProductBean p=products.get(position);
		if(editMode){ //编辑模式
			// Only products with category 1 get the plus/minus controls; others keep the space but
			// hide them.
			if(p.getProductCategory()==1) holder.controlLayout.setVisibility(View.VISIBLE);  // 有加减控件
			else holder.controlLayout.setVisibility(View.INVISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
		}else{ //完成模式
			holder.controlLayout.setVisibility(View.INVISIBLE);
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}
		// The effect way must not be null; "a" shows the rightnow text and any other value shows
		// effect_next.
		if(p.getProductEffectWay().equals("a")) holder.dateView.setText(R.string.rightnow);
		else holder.dateView.setText(R.string.effect_next);
		holder.nameView.setText(p.getProductName());
		holder.priceView.setText(p.getProductPrice()+"元");
		// Both views show the count with an "x" prefix; a count of 3 shows "x3".
		holder.sumView.setText("x"+p.getProductCount());
		holder.countView.setText("x"+p.getProductCount()); 	

		// New listeners are attached on every bind, so a reused row's buttons act on its current
		// position. The box shows this position's selection before its listener is attached.
		holder.minusButton.setOnClickListener(new ProductOrderClickListener(this,position));
		holder.plusButton.setOnClickListener(new ProductOrderClickListener(this,position));
		holder.deleteButton.setOnClickListener(new ProductOrderClickListener(this, position));
		// Without clearing the old listener first, setChecked would fire the listener of the row's
		// previous position and change selected.
		holder.checkBox.setOnCheckedChangeListener(null);
		// The int position is boxed, so contains compares by value.
		holder.checkBox.setChecked(selected.contains(position));
		holder.checkBox.setOnCheckedChangeListener(new ProductCheckedListener(this, position));
		return convertView;
	}
	
	
}
