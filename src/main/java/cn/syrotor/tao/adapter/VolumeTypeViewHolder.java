/*
 * Caches one category row's name, description and icon views; VolumeTypeAdapter stores it in the
 * row's tag.
 */
package cn.syrotor.tao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class VolumeTypeViewHolder {
  final  VolumeTypeAdapter adapter;
    TextView nameText;
    TextView descText;
    ImageView iconView;
    VolumeTypeViewHolder(VolumeTypeAdapter adapter){
        this.adapter =adapter;
    }
}
