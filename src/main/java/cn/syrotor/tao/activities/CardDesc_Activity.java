/*
 * Description page: a ListView filled by a CardDescAdapter under the title "说明".
 */
package cn.syrotor.tao.activities;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

public class CardDesc_Activity extends BaseActivity {
	private ListView descListView;
	BaseAdapter descAdapter;
	/**
	 * The adapter is created in the constructor, so it already exists when onCreate attaches it to
	 * the list.
	 */
	public CardDesc_Activity(){
		descAdapter = new CardDescAdapter(this);
	}

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_desc);
		descListView = (ListView) findViewById(R.id.card_desc);
		descListView.setAdapter(descAdapter);
		TextView title = (TextView)findViewById(R.id.title_name);
		title.setText("说明");
	}
}
