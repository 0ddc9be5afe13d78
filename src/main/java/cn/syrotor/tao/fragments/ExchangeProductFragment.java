/*
 * Fragment that lists exchangeable products in two containers, selectable products and package
 * products. Each row shows a name, a description and a count with minus and plus buttons. Each
 * count TextView carries its VolumeProductBean as its tag, and the row's MinusClickListener and
 * PlusClickListener change that count while consulting the ProductCountListener given to
 * setListener. The containers exist only after onCreateView, so the add methods must run after it,
 * and setListener must run before the first button click.
 */
package cn.syrotor.tao.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrotor.tao.bean.VolumeProductBean;
import cn.taoliuliang.tll.R;

import java.util.List;

public final class ExchangeProductFragment extends Fragment
{

  private View rootView;
  private LinearLayout selectContainer;
  private LinearLayout packageContainer;
  ProductCountListener listener;

  public final void setListener(ProductCountListener listener)
  {
    this.listener = listener;
  }

  /**
   * Appends one row per card to the selectable container. Repeated calls add rows rather than
   * replace them, and an empty list adds nothing.
   */
  public final void addSelectProducts(List<VolumeProductBean> cards)
  {
    for (int i = 0; i < cards.size(); i++) {
      View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.exchange_pro_item, null);

      VolumeProductBean card = cards.get(i);
      ((TextView)itemView.findViewById(R.id.card_name)).setText(card.getProductName());
      ((TextView)itemView.findViewById(R.id.card_desc)).setText(card.getProductDesc());

      Button minusButton = (Button)itemView.findViewById(R.id.minus);
      Button plusButton = (Button)itemView.findViewById(R.id.plus);
      TextView cardCount = (TextView)itemView.findViewById(R.id.card_count);
      // The tag lets the click listeners hand the row's product to the ProductCountListener.
      cardCount.setTag(card);

      minusButton.setOnClickListener(new MinusClickListener(this, cardCount));
      plusButton.setOnClickListener(new PlusClickListener(this, cardCount));

      // 100 is the row height in pixels.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
      this.selectContainer.addView(itemView, params);
    }
  }

  /**
   * Builds rows exactly as addSelectProducts does, but appends them to the package container,
   * again without clearing earlier rows.
   */
  public final void addPackageProducts(List<VolumeProductBean> cards)
  {
    for (int i = 0; i < cards.size(); i++) {
      View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.exchange_pro_item, null);

      VolumeProductBean card = cards.get(i);
      ((TextView)itemView.findViewById(R.id.card_name)).setText(card.getProductName());
      ((TextView)itemView.findViewById(R.id.card_desc)).setText(card.getProductDesc());

      Button minusButton = (Button)itemView.findViewById(R.id.minus);
      Button plusButton = (Button)itemView.findViewById(R.id.plus);
      TextView cardCount = (TextView)itemView.findViewById(R.id.card_count);
      cardCount.setTag(card);
      minusButton.setOnClickListener(new MinusClickListener(this, cardCount));
      plusButton.setOnClickListener(new PlusClickListener(this, cardCount));
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
      this.packageContainer.addView(itemView, params);
    }
  }

  public final View getView() {
    return super.getView();
  }

  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The cached view is reused; on reuse it is detached from its old parent, if it still has
    // one, so it can be attached again.
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.fragment_volume_ex01, null);

      // Containers are looked up only when the view is first inflated; the reused view keeps the
      // same containers and the rows already added to them.
      this.selectContainer = ((LinearLayout)this.rootView.findViewById(R.id.select_prodect));

      this.packageContainer = ((LinearLayout)this.rootView.findViewById(R.id.pck_prodect));

    }
    else if (this.rootView.getParent() != null)
    {
      ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
    }
    return this.rootView;
  }
}
