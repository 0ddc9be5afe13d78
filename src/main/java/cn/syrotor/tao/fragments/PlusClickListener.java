/*
 * Click listener for a product row's plus button. It raises the parsed count by one only while the
 * count is below 10 and the fragment's ProductCountListener approves the tagged product, so counts
 * stop at 10.
 */
package cn.syrotor.tao.fragments;

import android.view.View;
import android.widget.TextView;

import cn.syrotor.tao.bean.VolumeProductBean;

final class PlusClickListener
  implements View.OnClickListener
{
  final ExchangeProductFragment fragment;
  TextView countView;

  public PlusClickListener(ExchangeProductFragment exchangeProductFragment, TextView countView)
  {
    this.fragment = exchangeProductFragment;

    this.countView = countView;
  }

  public final void onClick(View v)
  {
    int currVal = Integer.parseInt(this.countView.getText().toString());
    // The && short-circuits, so canIncrement is not asked once the count reaches 10.
    if ((currVal < 10) && (this.fragment.listener.canIncrement((VolumeProductBean)this.countView.getTag())))
      this.countView.setText(String.valueOf(currVal + 1));
  }
}
