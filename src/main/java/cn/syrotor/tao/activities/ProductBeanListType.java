/*
 * Subclasses Gson's TypeToken so the full generic type List<VolumeProductBean> survives erasure
 * and can be given to Gson to deserialize a JSON array.
 */
package cn.syrotor.tao.activities;

import cn.syrotor.tao.bean.VolumeProductBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ProductBeanListType extends TypeToken<List<VolumeProductBean>> {
	final ProductList productList;
	ProductBeanListType(ProductList productList) {
		this.productList = productList;
	}
}
