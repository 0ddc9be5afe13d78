/*
 * Tracks the products picked in VolumeExchange against its available volume. An increment is
 * accepted only if the running total stays within availableVolume; it then adds the product,
 * raises usedVolume and the category count, and refreshes the labels. A decrement reverses the
 * same steps. Category 1 counts as a card; any other value counts as a package.
 */
package cn.syrotor.tao.activities;

import android.widget.Toast;

import cn.syrotor.tao.bean.VolumeProductBean;
import cn.syrotor.tao.fragments.ProductCountListener;
import cn.taoliuliang.tll.R;

final class ProductSelectionListener implements ProductCountListener {
	final VolumeExchange exchange;

	ProductSelectionListener(VolumeExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public final boolean canIncrement(VolumeProductBean p) {
		// For example, with 500 used and 1000 available, a product of "300" makes 800 and is
		// accepted. A second "300" would make 1100 and is refused with a toast. Reaching exactly
		// the available volume is allowed.
		if (exchange.usedVolume + Long.parseLong(p.getProductVolumeValue()) <= exchange.availableVolume) {
			exchange.productList.add(p);
			exchange.usedVolume += Long.parseLong(p.getProductVolumeValue());
			exchange.selectVolumeText.setText(exchange.usedVolume + "MB");
			if (p.getProductCategory() == 1) {
				exchange.cardSelected++;
				exchange.cardCountText.setText(exchange.getString(R.string.nation_card)
						+ "x" + exchange.cardSelected);
			} else {
				exchange.packSelected++;
				exchange.packageCountText.setText(exchange
						.getString(R.string.package_volume)
						+ "x" + exchange.packSelected);
			}
			return true;
		} else {
			Toast.makeText(exchange.getApplicationContext(),
					"您选择的流量产品已超出您的可兑换流量值，请重新选择", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	@Override
	public final void onDecrement(VolumeProductBean p) {
		// Nothing checks that p was selected, so callers must pair each decrement with an accepted
		// increment, or the totals and counts drop below their true values.
		exchange.productList.remove(p);
		exchange.usedVolume -= Long.parseLong(p.getProductVolumeValue());
		exchange.selectVolumeText.setText(exchange.usedVolume + "MB");
		if (p.getProductCategory() == 1) {
			exchange.cardSelected--;
			exchange.cardCountText.setText(exchange.getString(R.string.nation_card)
					+ "x" + exchange.cardSelected);
		} else {
			exchange.packSelected--;
			exchange.packageCountText.setText(exchange
					.getString(R.string.package_volume)
					+ "x" + exchange.packSelected);
		}
	}
}
