/*
 * Shopping basket screen with two lists, cards and packages, each backed by its own
 * ProductOrderAdapter that starts empty and reports changes back through onDataChanged. Each
 * list's edit check box toggles its adapter's edit mode. The next-step button forwards both
 * adapters' selections and totalCost to Pay_Activity.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.syrotor.tao.adapter.OnDataChangedListener;
import cn.syrotor.tao.adapter.ProductOrderAdapter;
import cn.syrotor.tao.bean.VolumeProductBean;
import cn.syrotor.tao.util.DialogUtils;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;

public class Basket_Activity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnDataChangedListener {

	private ListView cardListView;
	private ListView packageListView;
	private CheckBox nationCheckBox;
	private CheckBox packageCheckBox;

	private TextView nationCardCountView;
	private TextView packageCountView;

	private ProductOrderAdapter cardAdapter;
	private ProductOrderAdapter packageAdapter;
	private TextView costView;
	private int totalCost;
	private Button nextStepButton;

	/**
	 * Called by the adapters when their data changes; it sets totalCost to 0 and rewrites the cost
	 * label through the cost_total format string, so label and field agree.
	 */
	@Override
	public final void onDataChanged() {
		// --update total
		totalCost = 0;
		costView.setText(String.format(getString(R.string.cost_total),
				totalCost));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basket);
		cardListView = (ListView) findViewById(R.id.card_list);
		packageListView = (ListView) findViewById(R.id.package_list);

		nationCheckBox = (CheckBox) findViewById(R.id.nation_edit);
		packageCheckBox = (CheckBox) findViewById(R.id.pck_edit);
		costView = (TextView) findViewById(R.id.cost_money);

		packageCheckBox.setOnCheckedChangeListener(this);
		nationCheckBox.setOnCheckedChangeListener(this);

		// Both adapters receive this activity as their OnDataChangedListener, so a change in
		// either list runs onDataChanged.
		cardAdapter = new ProductOrderAdapter(this, new ArrayList<VolumeProductBean>(), this);
		packageAdapter = new ProductOrderAdapter(this, new ArrayList<VolumeProductBean>(), this);
		cardListView.setAdapter(cardAdapter);
		packageListView.setAdapter(packageAdapter);
		totalCost = 0;
		costView.setText(String.format(getString(R.string.cost_total),
				totalCost));

		nextStepButton = (Button) findViewById(R.id.next_step);
		nextStepButton.setOnClickListener(this);

		nationCardCountView = (TextView)findViewById(R.id.nation_card_count);
		packageCountView = (TextView)findViewById(R.id.package_count);
		
		
		// Count labels start at x0 because both adapters begin with empty lists.
		nationCardCountView.setText(getString(R.string.nation_card)+"x0");
		packageCountView.setText(getString(R.string.package_volume)+"x0");
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == nationCheckBox) {
			cardAdapter.toggleEditMode();
		} else {
			packageAdapter.toggleEditMode();
		}
	}

	@Override
	public void onClick(View v) {
		// Proceeds when at least one list has a selection; with both empty, only an
		// auto-dismissing dialog is shown.
		if (cardAdapter.getSelected().size() == 0
				&& packageAdapter.getSelected().size() == 0) {
			DialogUtils.showAutoDismissDialog(this, "您尚未选择任何商品");
		} else {
			Intent intent = new Intent(this, Pay_Activity.class);
			// The casts require getSelected to return ArrayList instances; another List type would
			// throw ClassCastException here.
			intent.putIntegerArrayListExtra("cardList",
					(ArrayList<Integer>) cardAdapter.getSelected());
			intent.putIntegerArrayListExtra("pckList",
					(ArrayList<Integer>) packageAdapter.getSelected());
			intent.putExtra("total", totalCost);
			startActivity(intent);
		}
	}

}
