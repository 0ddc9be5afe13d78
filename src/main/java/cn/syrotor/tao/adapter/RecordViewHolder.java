/*
 * Holds the three text views of one record row; RecordAdapter stores it in the row's tag.
 */
package cn.syrotor.tao.adapter;

import android.widget.TextView;

final class RecordViewHolder {
  final  RecordAdapter adapter;
    TextView volumeText;
    TextView dateText;
    TextView descText;
    RecordViewHolder(RecordAdapter adapter){
        this.adapter = adapter;
    }

}
