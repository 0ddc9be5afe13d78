/*
 * Lists apps ranked by data use, with one tab for the most recent day and one for the month.
 * onCreate shows a progress dialog and starts run() on a new thread, which queries today's per-app
 * flows, sorts them with FlowComparator, builds dailyAdapter and signals AppFlowHandler with
 * message 0. The month list is built by AppFlowLoadThread the first time its tab is chosen and
 * reused afterwards. Tapping a row opens AppFlowInfo with the app's identity and icon in a bundle.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.syrotor.tao.adapter.AppFlowAdapter;
import cn.syrotor.tao.bean.AppFlowBean;
import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.ImageUtils;
import cn.taoliuliang.tll.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 应用流量排名界面
 */
public class AppFlowRang extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Runnable {

	private TextView rangTypeView;// 每日日/月 流量排行切换
	private TextView monthView;
	/**
	 * Today's ranking after sorting; written on the worker thread before the handler is signalled.
	 */
	private List<AppFlowBean> flows;
	/**
	 * loading is never read.
	 */
	private boolean loading = false;
	AppFlowAdapter dailyAdapter;
	AppFlowAdapter monthlyAdapter;

	List<AppFlowBean> monthFlows;
	AlertDialog loadingDialog;
	private final int dayType = 0;// 每日最近一天的流量排名
	private final int monthType = 1;// 每日 一个月的流量排名
	/**
	 * Carries work back to the main thread; run() signals it once dailyAdapter is ready.
	 */
	Handler handler = new AppFlowHandler(this);
	ListView appListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_flow_daily);
		appListView = (ListView) findViewById(R.id.app_daily);
		rangTypeView = (TextView) findViewById(R.id.rang_type);
		((TextView) findViewById(R.id.title_name)).setText(R.string.flow_range);
		monthView = (TextView) findViewById(R.id.rang_month);
		monthView.setOnClickListener(this);
		rangTypeView.setOnClickListener(this);
		loadingDialog = DialogUtils.showProgressDialog(this, "数据载入中请稍候");
		appListView.setOnItemClickListener(this);
		// A custom row selector is applied only on API level 10 and below.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			appListView.setSelector(getResources().getDrawable(R.drawable.list_s2));
		// Loading runs off the main thread, with this activity's run() as the thread body.
		new Thread(this).start();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before teardown so the dialog does not outlive the activity's window.
		loadingDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from whichever adapter the list currently shows, so one handler serves both the
		// daily and the monthly ranking.
		AppFlowBean flowBean = (AppFlowBean) appListView.getAdapter().getItem(position);
		Intent toInfoIntent = new Intent(this, AppFlowInfo.class);
		Bundle bundle = new Bundle();
		bundle.putString("packageName", flowBean.getPackageName());
		bundle.putString("appName", flowBean.getAppName());
		bundle.putString("versionName", flowBean.getVersionName());
		bundle.putInt("versionCode", flowBean.getVesionCode());
		// The bitmap goes into the bundle as bytes; AppFlowInfo decodes it back and skips the
		// image when the key is absent.
		if (flowBean.getIcon() != null)
			bundle.putByteArray("icon", ImageUtils.toByteArray(flowBean.getIcon()));
		toInfoIntent.putExtras(bundle);
		startActivity(toInfoIntent);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on the day tab is treated as the month tab, the only other view
		// given this listener.
		if (v == rangTypeView) {
			appListView.setAdapter(dailyAdapter);
			findViewById(R.id.dayline).setVisibility(View.VISIBLE);
			findViewById(R.id.monthline).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.dayline).setVisibility(View.INVISIBLE);
			findViewById(R.id.monthline).setVisibility(View.VISIBLE);
			// The month ranking is built once: the first request shows the dialog and loads on a
			// thread, and later requests reuse monthlyAdapter.
			if (monthlyAdapter == null) {
				loadingDialog.show();
				new AppFlowLoadThread(this).start();
			} else {
				appListView.setAdapter(monthlyAdapter);
			}
		}

	}

	@Override
	public void run() {
		// 获得最近一天的应用流量排名
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so March is passed as 2, while DAY_OF_MONTH starts at 1.
		flows = FlowStats.queryDailyAppFlows(this, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		Collections.sort(flows, new FlowComparator(this));
		dailyAdapter = new AppFlowAdapter(this, flows);
		// Message 0 is sent only after dailyAdapter is assigned, so the handler sees the finished
		// adapter.
		handler.sendEmptyMessage(0);

	}
}
