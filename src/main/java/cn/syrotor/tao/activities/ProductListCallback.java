/*
 * Receives the product list loaded for ProductList. On success it stores the list, updates the
 * product type and attaches a new ProductAdapter. On failure it logs and shows a network view
 * whose retry button reloads the list.
 */
package cn.syrotor.tao.activities;

import android.view.View;

import cn.syrotor.tao.adapter.ProductAdapter;
import cn.syrotor.tao.net.TaskCallback;
import cn.taoliuliang.tll.R;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;

/**
 * 产品列表获取回调
 * 
 */
final class ProductListCallback implements TaskCallback {
    /**
     * 产品列表界面
     */
    final ProductList productList;

    /**
     * 构造产品列表获取回调
     * 
     * @param productList
     *            产品列表界面
     */
    ProductListCallback(ProductList productList) {
        this.productList = productList;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(boolean success, Object result) {
        // The loading dialog is dismissed first, so each outcome leaves it closed.
        productList.loadingDialog.dismiss();
        if (success) {
            // On success the result must be a List, or the cast throws.
            productList.products = (List) result;
            List products = productList.products;
            // updateProductType runs before the adapter is built, so the adapter gets the current
            // productType.
            productList.updateProductType();
            productList.adapter = new ProductAdapter(
                    productList,
                    products,
                    productList.productType);
            productList.productList
                    .setAdapter(productList.adapter);
            productList.findViewById(R.id.network).setVisibility(
                    View.GONE);
        } else {
            Log.e("taoliuliang", "products get failure");
            View networkView = productList
                    .findViewById(R.id.network);
            networkView.setVisibility(View.VISIBLE);
            // RetryListener reaches the screen through this callback to reload the products and
            // reopen the loading dialog.
            networkView.findViewById(R.id.flush_btn)
                    .setOnClickListener(new RetryListener(this));
        }
    }
}
