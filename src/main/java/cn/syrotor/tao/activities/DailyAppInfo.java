/*
 * Lists per-application traffic for one day of the current month. The day arrives as the "day"
 * extra, FlowStats supplies the rows, AppFlowComparator orders them and AppFlowAdapter shows them.
 * Tapping a row opens AppFlowInfo with that app's package, name, version and icon.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.syrotor.tao.adapter.AppFlowAdapter;
import cn.syrotor.tao.bean.AppFlowBean;
import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.util.ImageUtils;
import cn.taoliuliang.tll.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DailyAppInfo extends BaseActivity implements
		// 这个Activity显示某日各应用的流量使用情况
		AdapterView.OnItemClickListener {
	// 应用流量列表
	private ListView flowListView;
	// 日期
	private TextView dateView;

	// 这个模块的适配器
	private AppFlowAdapter flowAdapter;
	private List<AppFlowBean> appFlows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailyappinfo);
		// 指定日期
		int day = getIntent().getIntExtra("day", 1);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("3G流量详情");
		flowListView = (ListView) findViewById(R.id.flowList);
		dateView = (TextView) findViewById(R.id.date);
		// Year and month come from the current clock, not the intent, so day 5 shows as the 5th of
		// the current month.
		dateView
				.setText("" + DateFormat.format("yyyy年MM月", System.currentTimeMillis())
						+ day + "日");

		// 查询当天的应用流量信息
		appFlows = FlowStats.queryDailyAppFlows(this, Calendar.getInstance()
				.get(Calendar.MONTH), day);
		// 排序
		Collections.sort(appFlows, new AppFlowComparator(this));
		flowAdapter = new AppFlowAdapter(this, appFlows);
		flowListView.setAdapter(flowAdapter);
		flowListView.setOnItemClickListener(this);
	    // A custom list selector is set only on API 10 and below.
	    if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.GINGERBREAD_MR1){
		    flowListView.setSelector(getResources().getDrawable(R.drawable.list_s2));
	    }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		AppFlowBean appFlowBean = (AppFlowBean) flowListView.getAdapter()
				.getItem(position);
		Intent intent = new Intent(this, AppFlowInfo.class);
		Bundle bundle = new Bundle();
		bundle.putString("packageName", appFlowBean.getPackageName());
		bundle.putString("appName", appFlowBean.getAppName());
		bundle.putString("versionName", appFlowBean.getVersionName());
		bundle.putInt("versionCode", appFlowBean.getVesionCode());
		// The icon is sent as bytes only when present, so the receiver may find no "icon" key.
		if (appFlowBean.getIcon() != null) {
			bundle.putByteArray("icon",
					ImageUtils.toByteArray(appFlowBean.getIcon()));
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
