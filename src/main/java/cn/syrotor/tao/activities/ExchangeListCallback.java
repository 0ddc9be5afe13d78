/*
 * Receives the card product list for VolumeExchange. On success it stores the list in cards and
 * passes it to the product fragment's addPackageProducts; on failure it only logs.
 */
package cn.syrotor.tao.activities;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;

import cn.syrotor.tao.bean.VolumeProductBean;
import cn.syrotor.tao.fragments.ExchangeProductFragment;
import cn.syrotor.tao.net.TaskCallback;

final class ExchangeListCallback implements TaskCallback {
	final VolumeExchange exchange;

	ExchangeListCallback(VolumeExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public final void onResult(boolean result, Object object) {
		if (result) {
			// Unchecked cast of the result; productFragment must be an ExchangeProductFragment, or
			// the cast below throws.
			exchange.cards = (List<VolumeProductBean>) object;
			((ExchangeProductFragment) exchange.productFragment)
					.addPackageProducts(exchange.cards);
		} else {
			Log.e("taoliuliang", "products get failure");
		}
	}
}
