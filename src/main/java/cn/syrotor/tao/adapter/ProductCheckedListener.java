/*
 * Listens to one row's checkbox. On a check it adds the row's position to the owner's selected
 * list, and on an uncheck it removes that position; either way it then calls the owner's data
 * listener.
 */
package cn.syrotor.tao.adapter;

import android.widget.CompoundButton;

final class ProductCheckedListener implements CompoundButton.OnCheckedChangeListener{
	
	ProductOrderAdapter owner;
	int position;

	public ProductCheckedListener(ProductOrderAdapter adapter,int pos) {
		this.owner=adapter;
		this.position=pos;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
			owner.selected.add(Integer.valueOf(position));
		else
			owner.selected.remove(Integer.valueOf(position));
		owner.listener.onDataChanged();
	}
}
