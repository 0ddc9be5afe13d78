/*
 * Shows the user's volume balance and two record lists, earned and exchanged, and refreshes both
 * from the server every time the screen resumes. onCreate wires the views and listeners and hides
 * the parent layout behind a loading dialog. onResume shows that dialog, starts the summary and
 * records requests (each callback gets this activity), then checks the first tab. Changing tabs
 * swaps recordList between earnAdapter and exchangeAdapter. When scrolling stops, the year label
 * is updated from the first visible record, and the exchange button passes the available volume to
 * the Exchange activity.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrotor.tao.adapter.RecordAdapter;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.VolumeDetail;
import cn.syrotor.tao.db.PrefUtils;
import cn.syrotor.tao.service.UserActionApi;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.net.NetTask;
import cn.taoliuliang.tll.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyVolume extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Read by onClick to work out the available volume; while it is null, a click only prints a
	 * stack trace and opens nothing.
	 */
	VolumeDetail volumeDetail;
	Button exchangeButton;
	ListView recordList;
	AlertDialog loadingDialog;
	/**
	 * The tab listener swaps these into recordList; a null exchangeAdapter lands in the catch
	 * branch and is shown like an empty list.
	 */
	RecordAdapter earnAdapter;
	RecordAdapter exchangeAdapter;
	//免费获取流量按钮
	private Button getFreeButton;
	//获取失败布局
	LinearLayout networkLayout;
	RelativeLayout parentLayout;
	TextView yearText;
	RadioGroup tabGroup;

	/**
	 * Asks UserActionApi for the volume summary; the result goes to a callback bound to this
	 * activity.
	 */
	final void fetchVolumeSummary(){
		UserActionApi.requestElectricity(this,new VolumeDetailCallback(this));
	}
	/**
	 * The records URL ends with the account's username, which is read without a login check, so an
	 * account must already be present; NetTask runs with no parameters.
	 */
	final void fetchVolumeRecords() {
		VolumeRecordCallback volumeRecordCallback = new VolumeRecordCallback(
				this);
		IApplication application = (IApplication) getApplicationContext();
		String url = "http://www.service.example/client/product/v1/er/"
				+ application.getAccount().getUsername();
		new NetTask(this, null, null, volumeRecordCallback)
				.startAsync(url);
	}

	@Override
	public void onClick(View v) {
		// The available volume is total minus used: a count of 500 with 120 used puts 380 under
		// "avilibleVolume". Any exception, including a null volumeDetail, is caught, so the
		// Exchange screen simply does not open.
		Intent intent = new Intent(MyVolume.this, Exchange.class);
		Bundle bundle = new Bundle();
		try {
			bundle.putFloat("avilibleVolume", volumeDetail.getVolumeCount()
					- volumeDetail.getVolumeUsed());
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvolume);
		// After the exchange button, the title is set and today's date in year-month-day form is
		// appended to the "all" label.
		exchangeButton = (Button) findViewById(R.id.exchange);
		exchangeButton.setOnClickListener(this);
		((TextView)findViewById(R.id.title_name)).setText(R.string.my_earn_volume);
		((TextView) (findViewById(R.id.all))).append(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
		recordList = (ListView) findViewById(R.id.record_list);
		recordList.setOnScrollListener(this);
		yearText = (TextView) findViewById(R.id.year);
		getFreeButton=(Button) findViewById(R.id.getfree);
		tabGroup = (RadioGroup) findViewById(R.id.tab);
		tabGroup.setOnCheckedChangeListener(this);
		// Created once here; onResume shows it again only when it is not already showing, so
		// repeated resumes never stack dialogs.
		loadingDialog = DialogUtils.showLoadingDialog(this);
		parentLayout=(RelativeLayout) findViewById(R.id.parent);
		// Content stays hidden while loading; nothing in this class makes it visible again.
		parentLayout.setVisibility(View.INVISIBLE);
		networkLayout=(LinearLayout) findViewById(R.id.getfailuer);//连接失败
		// The retry button inside the failure layout hands this activity to
		// VolumeRefreshClickListener.
		networkLayout.findViewById(R.id.flush_btn).setOnClickListener(new VolumeRefreshClickListener(this));
		getFreeButton.setOnClickListener(new EarnVolumeClickListener(this));
		// Clears the "give90" flag in the "cn.syrotor.tao.data" preferences every time the screen
		// is created.
		SharedPreferences preferences = getSharedPreferences(
				"cn.syrotor.tao.data", Context.MODE_PRIVATE);
		PrefUtils.setBoolean(preferences, "give90", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!loadingDialog.isShowing())
			loadingDialog.show();
		// Both requests run on every resume, so coming back from another screen refetches the
		// balance and the records. Checking the first tab afterwards calls onCheckedChanged only
		// if that tab was not already checked.
		fetchVolumeSummary();
		fetchVolumeRecords();
		((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state is handled, so the year label changes once per settled scroll and
		// not on every frame.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			try {
				String time = ((RecordAdapter) view.getAdapter()).getRecord(
						view.getFirstVisiblePosition()).getTime();
				// The year is the text before the first hyphen, so a time shaped year-month-day
				// gives just the year part. A time with no hyphen, an empty list or a missing
				// adapter throws, and the catch leaves the label unchanged.
				String year = time.substring(0, time.indexOf("-"));
				yearText.setText(year);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Left empty; the year label depends only on scroll state changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Used when the exchange tab has nothing to show, so no year marker sits over the empty
	 * placeholder.
	 */
	private void hideDateIndicators() {
		yearText.setVisibility(View.INVISIBLE);
		findViewById(R.id.point).setVisibility(View.INVISIBLE);
		findViewById(R.id.date_line).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The earn branch highlights its label and restores the year label, point and date line,
		// which the exchange branch may have hidden.
		if (checkedId == R.id.checked_earn) {
			((TextView) findViewById(R.id.earnedtv)).setTextColor(Color
					.parseColor("#1ba9ff"));
			((TextView) findViewById(R.id.exchanged)).setTextColor(Color
					.parseColor("#5d5d5d"));
			findViewById(R.id.active_earn).setVisibility(View.VISIBLE);
			findViewById(R.id.active_ex).setVisibility(View.INVISIBLE);
			recordList.setAdapter(earnAdapter);
			findViewById(R.id.empty_ex_parent).setVisibility(View.INVISIBLE);
			yearText.setVisibility(View.VISIBLE);
			findViewById(R.id.point).setVisibility(View.VISIBLE);
			findViewById(R.id.date_line).setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.earnedtv)).setTextColor(Color
					.parseColor("#5d5d5d"));
			((TextView) findViewById(R.id.exchanged)).setTextColor(Color
					.parseColor("#1ba9ff"));
			findViewById(R.id.active_ex).setVisibility(View.VISIBLE);
			findViewById(R.id.active_earn).setVisibility(View.INVISIBLE);
			recordList.setAdapter(exchangeAdapter);
			// A count of zero and an exception from a missing adapter end the same way: the empty
			// placeholder is shown and the date indicators are hidden. With records present only
			// the placeholder is hidden, and the indicators keep whatever visibility they already
			// had.
			try {
				if (exchangeAdapter.getCount()==0) {
					findViewById(R.id.empty_ex_parent).setVisibility(
							View.VISIBLE);
					hideDateIndicators();
				} else {
					findViewById(R.id.empty_ex_parent).setVisibility(
							View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				findViewById(R.id.empty_ex_parent).setVisibility(View.VISIBLE);
				hideDateIndicators();
			}
		}
	}

}
