/*
 * Click listener for a product row's minus button. It parses the count text, lowers it by one
 * while it is above zero, then passes the tagged product to the fragment's ProductCountListener.
 * At zero nothing happens.
 */
package cn.syrotor.tao.fragments;

import android.view.View;
import android.widget.TextView;

import cn.syrotor.tao.bean.VolumeProductBean;

final class MinusClickListener
  implements View.OnClickListener
{
  TextView countView;
  final ExchangeProductFragment fragment;

  public MinusClickListener(ExchangeProductFragment exchangeProductFragment, TextView countView)
  {
    this.fragment = exchangeProductFragment;

    this.countView = countView;
  }

  public final void onClick(View v)
  {
    int currVal = Integer.parseInt(this.countView.getText().toString());
    if (currVal > 0) {
      this.countView.setText(String.valueOf(currVal - 1));
      this.fragment.listener.onDecrement((VolumeProductBean)this.countView.getTag());
    }
  }
}
