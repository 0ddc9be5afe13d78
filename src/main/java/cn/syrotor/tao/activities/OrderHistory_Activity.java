/*
 * Shows the logged-in user's product order history. onCreate builds the views, hides the root
 * layout behind a loading dialog and at once requests the order list, whose result goes to
 * OrderHistoryCallback bound to this activity. The bottom button sends the
 * "cn.syrotor.tao.getvolume" broadcast and closes the screen.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.RecordBean;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.net.NetTask;
import cn.taoliuliang.tll.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderHistory_Activity extends BaseActivity implements
		View.OnClickListener {
	ListView ordersList;
	ListView detailList;

	List<RecordBean> records;
	TextView startDateText;
	private TextView dateText;
	private Button confirmButton;
	RelativeLayout rootLayout;

	AlertDialog loadingDialog;
	View networkView;

	/**
	 * Three fixed summary titles.
	 */
	String[] summaryLabels = { "已购买流量产品", "共计消费", "实际节省" };
	String[] summaryValues;

	/**
	 * When no user is logged in, no request is made and no callback runs, so the screen stays as
	 * onCreate left it, with the root layout invisible.
	 */
	final void fetchOrderHistory() {
		OrderHistoryCallback orderHistoryCallback = new OrderHistoryCallback(this);
		IApplication application = (IApplication) getApplicationContext();
		if (application.isLoggedIn()) {
			String url = "http://www.service.example/client/product/v1/pr/"
					+ application.getAccount().getUsername();
			new NetTask(this, null, null, orderHistoryCallback)
					.startAsync(url);
		}
	}

	@Override
	public void onClick(View v) {
		// The broadcast goes out before finish so receivers learn of it while this screen is
		// closing.
		sendBroadcast(new Intent("cn.syrotor.tao.getvolume"));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_history);
		loadingDialog = DialogUtils.showLoadingDialog(this);
		dateText = (TextView) findViewById(R.id.date);
		startDateText = (TextView) findViewById(R.id.start_date);
		// The pattern has no zero padding, so single-digit months and days appear as one digit.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
		dateText.append(format.format(new Date()));
		ordersList = (ListView) findViewById(R.id.orders);
		detailList = (ListView) findViewById(R.id.detail_listView);
		confirmButton = (Button) findViewById(R.id.btn);
		confirmButton.setOnClickListener(this);
		((TextView) findViewById(R.id.title_name)).setText("流量订购记录");
		networkView = findViewById(R.id.network);
		rootLayout = (RelativeLayout) findViewById(R.id.parent);
		// Hidden until the order data arrives; only the callback path can reveal it.
		rootLayout.setVisibility(View.INVISIBLE);
		fetchOrderHistory();
	}

}
