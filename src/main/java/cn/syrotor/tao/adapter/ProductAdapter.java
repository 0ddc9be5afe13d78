/*
 * Binds purchasable data products to list rows. getView reuses rows through ProductViewHolder and
 * fills name, start timing and price. It then attaches fresh checkbox and buy listeners for that
 * position before starting the icon load on MainActivity's shared image loader. Discounted
 * products show the list price beside the price after the rate is applied, and the displayed price
 * is what BuyClickListener passes on to payment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrotor.tao.activities.MainActivity;
import cn.syrotor.tao.bean.VolumeProductBean;
import cn.syrotor.tao.util.StringUtils;
import cn.taoliuliang.tll.R;

import java.util.List;

/**
 * 流量商品适配器
 * 
 */
public final class ProductAdapter extends BaseAdapter {
    Context context;
    List<VolumeProductBean> items;
    /**
     * Passed unchanged to Pay_Activity as the type extra when a product is bought.
     */
    int type;

    public ProductAdapter(Context context, List<VolumeProductBean> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are row positions, not product ids.
        return position;
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        ProductViewHolder holder;
        VolumeProductBean item = items.get(position);
        // A new row looks up its views once and stores the holder in its tag; recycled rows read
        // the holder back.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.product_item, null);
            holder = new ProductViewHolder(this);
            holder.nameText = (TextView) v.findViewById(R.id.cardName);
            holder.typeText = (TextView) v.findViewById(R.id.volumetype);
            holder.dateText = (TextView) v.findViewById(R.id.activedate);
            holder.priceCostText = (TextView) v.findViewById(R.id.price_cost);
            holder.priceText = (TextView) v.findViewById(R.id.price);
            holder.discountText = (TextView) v.findViewById(R.id.discount);
            holder.buyButton = (Button) v.findViewById(R.id.buy);
            holder.checkBox = (CheckBox) v.findViewById(R.id.add);
            holder.iconView = (ImageView) v.findViewById(R.id.icon);
            holder.rateLayout = (RelativeLayout) v.findViewById(R.id.rate_parent);
            v.setTag(holder);
        }
        else {
            holder = (ProductViewHolder) v.getTag();
        }

        // Effect way a shows the rightnow text, and any other value shows effect_next; the value
        // must not be null.
        if (item.getProductEffectWay().equals("a")) {
            holder.dateText.setText(R.string.rightnow);
        }
        else {
            holder.dateText.setText(R.string.effect_next);
        }
        holder.nameText.setText(item.getProductName());
        holder.typeText.setText("全国流量");
        // The shared loader's default image is set just before loadImage, so it must stay ahead
        // of that call. Names containing 卡 get the card placeholder.
        if (item.getProductName().contains("卡"))
            MainActivity.imageLoader.setLoadingImage(R.drawable.card_na);
        else
            MainActivity.imageLoader.setLoadingImage(R.drawable.epck);

        // Listeners are replaced on each bind because a recycled row would otherwise keep the old
        // position.
        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
        // Rate and price are strings parsed as floats, so non-numeric text throws
        // NumberFormatException. A rate below 1 counts as a discount: price 30 with rate 0.8 shows
        // ￥30 as the cost and ￥24.00 as the price.
        float rate = Float.parseFloat(item.getProductRate());
        if (rate < 1) {
            holder.rateLayout.setVisibility(View.VISIBLE);
            holder.priceCostText.setText("￥" + item.getProductPrice());
            float discountedPrice = Float.parseFloat(item.getProductPrice()) * Float.parseFloat(item.getProductRate());
            holder.priceText.setText("￥" + StringUtils.formatNumber(discountedPrice, "0.00"));
        }
        else {
            // GONE removes the discount block from the layout, and the raw price string is shown
            // without reformatting.
            holder.rateLayout.setVisibility(View.GONE);
            holder.priceText.setText("￥" + item.getProductPrice());
        }
        // Created after priceText is set, so it captures this product's displayed price rather
        // than text left over from a recycled row.
        holder.buyButton.setOnClickListener(new BuyClickListener(this, position, holder.priceText.getText().toString()));
        MainActivity.imageLoader.loadImage(item.getProductImage(), holder.iconView);
        return v;
    }
}
