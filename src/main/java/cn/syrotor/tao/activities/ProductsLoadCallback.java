/*
 * Receives the package product list for VolumeExchange. On success it stores the list in packages
 * and hands it to the product fragment's addSelectProducts; on failure it only logs.
 */
package cn.syrotor.tao.activities;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;

import cn.syrotor.tao.bean.VolumeProductBean;
import cn.syrotor.tao.fragments.ExchangeProductFragment;
import cn.syrotor.tao.net.TaskCallback;

final class ProductsLoadCallback implements TaskCallback {
	final VolumeExchange exchange;

	ProductsLoadCallback(VolumeExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public final void onResult(boolean success, Object result) {
		if (success) {
			// Unchecked cast of the result; productFragment must be an ExchangeProductFragment.
			exchange.packages = (List<VolumeProductBean>) result;
			((ExchangeProductFragment) exchange.productFragment)
					.addSelectProducts(exchange.packages);
		} else {
			Log.e("taoliuliang", "products get failure");
		}
	}
}
