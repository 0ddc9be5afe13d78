/*
 * Shows an ad offer list loaded through Yobvqc.getList with an AdListListener. toAdBeans converts
 * each raw offer map into an AdBean and records the map in offers by package name. onCreate sets
 * up the SDK context and user ID, starts loading and shows a loading dialog; without a connected
 * network it also shows a failure view with a refresh button. A tapped offer opens AppInfoUpdate
 * with its details. A successful points callback reloads the list and defers a reward notice until
 * the next onResume.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.syrotor.tao.adapter.AdListAdapter;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.AdBean;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.DownloadNotification;
import cn.taoliuliang.tll.R;

import com.beyonding.OnAddPointsListener;
import com.beyonding.Yobvqc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DianLeList extends BaseActivity implements AdapterView.OnItemClickListener,
		OnAddPointsListener {

	/**
	 * Set in onCreate and returned by getInstance, so other classes reach the most recently
	 * created screen; it is null until the first onCreate.
	 */
	private static DianLeList instance;
	private boolean rewardPending = false;
	private String pointsText;

	public static DianLeList getInstance() {
		return instance;
	}

	ListView dianleListView;
	AlertDialog loadingDialog;

	/** SDK给出的每个广告，按包名保存，下载时交还给SDK */
	static Map<String, Object> offers = new HashMap<String, Object>();

	/** 将广告列表数据转换为AdBean列表 */
	static List<AdBean> toAdBeans(List<?> list) {
		List<AdBean> beans = new ArrayList<AdBean>();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			AdBean bean = new AdBean();
			// Each element must be a Map with non-null name, text, icon, ver, description, size,
			// pack_name, cate and thumbnail values, since toString is called on each; "number" is
			// only concatenated, so 5 becomes "5.00".
			Map<?, ?> map = (Map<?, ?>) list.get(i);
			bean.setAppName(map.get("name").toString());
			bean.setAppDesc(map.get("text").toString());
			bean.setAppIcon(map.get("icon").toString());
			bean.setAppVolume(map.get("number") + ".00");
			// Task type, finish count and status are fixed for every offer, not read from the map.
			bean.setTaskType("R1");
			bean.setFinishNum(1);
			bean.setAppStatus("NF");
			bean.setAppVersion(map.get("ver").toString());
			bean.setDesc(map.get("description").toString());
			bean.setAppSize(map.get("size").toString());
			bean.setAppPackageName(map.get("pack_name").toString());
			offers.put(map.get("pack_name").toString(), map);
			bean.setStepName(map.get("cate").toString());
			bean.setShoots(map.get("thumbnail").toString());
			beans.add(bean);
		}
		return beans;
	}

	final void loadAdList() {
		Yobvqc.getList(this, 1, new AdListListener(this));
	}

	View failureView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = DialogUtils.showLoadingDialog(this);
		IApplication context = (IApplication) getApplication();
		// Without an account, username stays null and the SDK user ID is not set.
		String username = context.getAccount() == null ? null : context.getAccount().getUsername();
		// 点乐初始化
		// 第一个参数：Activity
		// 第二个参数：应用在点乐网站的应用ID
		Yobvqc.initDianleContext(DianLeList.this,
				"YOUR_DIANLE_APP_ID");
		if (username != null) {
			Yobvqc.setCurrentUserID(username);
		}
		setContentView(R.layout.activity_dianlelist);
		dianleListView = (ListView) findViewById(R.id.dianlist);
		TextView title = (TextView) findViewById(R.id.title_name);
		String titleText = getIntent().getStringExtra("title");
		title.setText(titleText);
		dianleListView.setOnItemClickListener(this);
		instance = this;
		loadAdList();
		loadingDialog.show();
		failureView = findViewById(R.id.getfailuer);
		failureView.setVisibility(View.GONE);
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		boolean isNetworkAvailable = false;
		// Only a connected active network counts; with none, the failure view and its refresh
		// listener are shown, while the load started above keeps running.
		if (networkInfo != null && networkInfo.isConnected()) {
			networkInfo.isRoaming();
			isNetworkAvailable = true;
		}
		if (!isNetworkAvailable) {
			failureView.setVisibility(View.VISIBLE);
			failureView.findViewById(R.id.flush_btn).setOnClickListener(
					new DianLeRefreshListener(this));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		AdBean bean = (AdBean) ((AdListAdapter) arg0.getAdapter()).getItems().get(arg2);
		Intent intent = new Intent(this, AppInfoUpdate.class);
		Bundle bundle = new Bundle();
		bundle.putString("iconurl", bean.getAppIcon());
		bundle.putString("appName", bean.getAppName());
		bundle.putString("flowSize", bean.getAppVolume());
		bundle.putString("appdesc", bean.getAppDesc());
		bundle.putString("packageName", bean.getAppPackageName());
		bundle.putLong("appId", bean.getAppId());
		// The icon URL and the volume are each sent under two keys, and sourceFromAd marks the
		// launch as coming from this list.
		bundle.putString("icon", bean.getAppIcon());
		bundle.putString("volume", bean.getAppVolume());
		bundle.putString("taskType", "R1");
		bundle.putString("desc", bean.getDesc());
		bundle.putString("version", bean.getAppVersion());
		bundle.putBoolean("sourceFromAd", true);
		bundle.putString("stepName", bean.getStepName());
		bundle.putString("images", bean.getShoots());
		bundle.putString("appsize", bean.getAppSize());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void addPointsFailed(String arg0) {
		Log.i("add", "加分失败");
	}

	@Override
	public void addPointsSucceeded(String succeedMessage, String totalScoreStr,
			int totalScore) {
		// 加分成功后重新加载列表
		Log.i("add", "加分成功");
		loadAdList();
		// The notice is not shown here; it waits for onResume, which shows it once and then resets
		// the flag and text.
		pointsText = "" + totalScore;
		rewardPending = true;
	}

	public final void showMissionComplete() {
		// The dialog is shown before its window content is replaced, so the custom layout with a
		// 280dp width takes effect; setCancelable(false) leaves the OK button as the way out.
		AlertDialog dialog = new AlertDialog.Builder(DianLeList.this).show();
		dialog.setCancelable(false);
		View view = LayoutInflater.from(this).inflate(R.layout.missioncomplete,
				null);
		Button ok = (Button) view.findViewById(R.id.ok);
		dialog.getWindow().setContentView(
				view,
				new ViewGroup.LayoutParams((int) (280 * DeviceInfo.getDensity(this)),
						ViewGroup.LayoutParams.WRAP_CONTENT));
		ok.setOnClickListener(new ListFinishClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (rewardPending) {
			DownloadNotification.showDataGainedNotice(this, pointsText);
			rewardPending = false;
			pointsText = "0";
		}
	}
}
