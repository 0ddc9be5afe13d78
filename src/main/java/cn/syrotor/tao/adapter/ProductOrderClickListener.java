/*
 * Handles the minus, plus and delete buttons of one order row, choosing the action by the clicked
 * view's id. The product is taken from the owner's list when the listener is built, at bind time.
 * Count changes stay between 1 and 10. A delete removes the product and its selection and shifts
 * later positions. Every click ends with a redraw.
 */
package cn.syrotor.tao.adapter;

import android.view.View;

import cn.syrotor.tao.bean.VolumeProductBean;
import cn.taoliuliang.tll.R;

final class ProductOrderClickListener implements View.OnClickListener{
	
	int position;
	ProductOrderAdapter owner;
	VolumeProductBean product;

	public ProductOrderClickListener(ProductOrderAdapter adapter,int pos) {
		this.owner=adapter;
		// Captured at bind time. The adapter binds a new listener on every bind, so this matches
		// the row's current product.
		this.product=owner.products.get(pos);
		this.position=pos;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.minus:
			// Minus works only above 1 and plus only below 10, so the count stays within 1 to 10
			// and the data listener fires only on a real change.
			if(product.getProductCount()>1){
				product.setProductCount(product.getProductCount()-1);
				owner.listener.onDataChanged();
			}
			break;
		case R.id.plus:
			if(product.getProductCount()<10){
				product.setProductCount(product.getProductCount()+1);
				owner.listener.onDataChanged();
			}
			break;
		case R.id.item_del:
			// Removes the product by object rather than by index.
			owner.products.remove(product);
			// Example: selected [0, 2, 4] and position 2 deleted gives [0, 4], and then, after the
			// shift, [0, 3].
			owner.selected.remove(Integer.valueOf(position));
			// Rows after the deleted one move up by one, and so do their stored positions.
			for(int i=0;i<owner.selected.size();i++)
				if(owner.selected.get(i)>position) owner.selected.set(i, owner.selected.get(i)-1);
			owner.listener.onDataChanged();
			break;
		}
		// The redraw happens after every click, even when a count limit left the data unchanged.
		owner.notifyDataSetChanged();
	}

}
