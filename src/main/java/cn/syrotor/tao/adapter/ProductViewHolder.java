/*
 * Caches the views of one product row so getView can rebind a recycled row without looking them up
 * again; the holder lives in the row's tag.
 */
package cn.syrotor.tao.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ProductViewHolder {
   final ProductAdapter adapter;
    TextView nameText;
    TextView typeText;
    TextView dateText;
    TextView priceCostText;
    TextView priceText;
    TextView discountText;
    Button buyButton;
    CheckBox checkBox;
    ImageView iconView;
    RelativeLayout rateLayout;

    ProductViewHolder(ProductAdapter adapter) {
        this.adapter = adapter;
    }
}
