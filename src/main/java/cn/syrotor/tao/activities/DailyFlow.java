/*
 * Shows this month's daily mobile traffic as a horizontal strip of bars. run, on a thread started
 * in onCreate, sums each day's rows from volume_table, from today back to day 1, into parallel
 * lists. It then reverses the day and volume lists so index 0 is day 1, pads the rest of the month
 * with zero and signals DailyFlowHandler with message 0. showDailyBars turns dailyVolumesMB into
 * scaled bar views, each with its own DayClickListener.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.syrotor.tao.adapter.DailyDetailAdapter;
import cn.syrotor.tao.db.VolumeDbHelper;
import cn.syrotor.tao.util.ProgressBitmaps;
import cn.syrotor.tao.util.DeviceInfo;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DailyFlow extends BaseActivity implements AdapterView.OnItemClickListener,
		Runnable {

	ListView appListView;
	HorizontalScrollView contentScrollView;
	DailyDetailAdapter volumeAdapter;
	LinearLayout scrollContainer;
	/**
	 * Exact megabytes per day, only for days up to today; fillDaysOfMonth does not extend it.
	 */
	List<Float> volumesInMB = new ArrayList<Float>();
	/** 移动流量列表 */
	List<String> mobileVolumeTexts = new ArrayList<String>();
	/** wifi流量列表 */
	List<String> wifiVolumeTexts = new ArrayList<String>();
	/** 每天流量列表 */
	List<Integer> dailyVolumesMB = new ArrayList<Integer>();
	/** 日期列表 */
	List<Integer> days = new ArrayList<Integer>();

	Handler dataHandler = new DailyFlowHandler(this);

	/** 补全一个月的天数和流量 */
	private void fillDaysOfMonth() {
		Calendar calendar = Calendar.getInstance();
		int maxDay;
		// Setting day 1 and then rolling DATE back by one wraps within the same month to its last
		// day, since roll never changes the month; in February of a leap year this gives 29.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.roll(Calendar.DATE, -1);
		maxDay = calendar.get(Calendar.DATE);
		// Continues numbering after the days already collected: with days 1 to 18 present in a
		// 30-day month, days 19 to 30 are added with volume 0.
		for (int i = days.size() + 1; i <= maxDay; i++) {
			days.add(i);
			dailyVolumesMB.add(0);
		}
	}

	/** 按每天的流量生成柱状图并加入横向滚动区域 */
	static void showDailyBars(DailyFlow flow) {
		int maxVolume = -1;
		int size = flow.dailyVolumesMB.size();
		for (int i = 0; i < size; i++) {
			maxVolume = flow.dailyVolumesMB.get(i) > maxVolume ? flow.dailyVolumesMB.get(i) : maxVolume;
		}
		// 150dp converted to pixels, the height a day at maxVolume reaches.
		int maxHeight = (int) (DeviceInfo.getDensity(flow) * 150.0F);
		int count = flow.dailyVolumesMB.size();
		for (int i = 0; i < count; i++) {
			View itemView = LayoutInflater.from(flow).inflate(R.layout.horitemview, null);
			((TextView) itemView.findViewById(R.id.volume)).setText(String.valueOf(flow.dailyVolumesMB.get(i)) + "M");
			((TextView) itemView.findViewById(R.id.date)).setText((Calendar.getInstance().get(Calendar.MONTH) + 1)
					+ "月" + flow.days.get(i) + "日");
			ImageView barView = (ImageView) itemView.findViewById(R.id.imv);
			itemView.setOnClickListener(new DayClickListener(flow, i));
			// Height scales linearly: with maxVolume 40, a 10M day gets 10/40 × 150 = 37.5dp. When
			// every day is 0, 0f/0 is NaN and the int cast gives 0, so all bars are empty.
			barView.setImageBitmap(ProgressBitmaps.createVerticalTiles(flow,
					(int) ((float) flow.dailyVolumesMB.get(i).intValue() / maxVolume * 150.0F
							* DeviceInfo.getDensity(flow)), maxHeight));
			flow.scrollContainer.addView(itemView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailyflow);
		appListView = (ListView) findViewById(R.id.app_list);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.every_volume_info_used);
		contentScrollView = (HorizontalScrollView) findViewById(R.id.daily_content);
		scrollContainer = (LinearLayout) findViewById(R.id.scrollparent);
		new Thread(this).start();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		try {
			// volumesInMB covers only days up to today, so a padded day throws
			// IndexOutOfBoundsException and the catch ignores the click, as does a day with no
			// traffic.
			if (volumesInMB.get(pos) <= 0) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		Intent intent = new Intent(this, DailyAppInfo.class);
		intent.putExtra("day", days.get(pos));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void run() {
		// 统计本月每天所用的wifi和3g流量
		List<String> flows = new ArrayList<String>();
		StringBuffer buffer = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		VolumeDbHelper dbHelper = new VolumeDbHelper(this);
		SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
		Cursor cursor;
		// Walks backward from today to day 1; each pass appends one entry, so the lists are filled
		// newest first.
		while (currentDay > 0) {
			// month is compared as a quoted string of the zero-based Calendar.MONTH value.
			cursor = dataBase.query(
					"volume_table",
					null,
					"month='" + currentMonth + "' AND day=" + currentDay,
					null, null, null, null);
			// A day without rows still gets zero entries, so every list keeps one slot per day.
			if (cursor.getCount() == 0) {
				dailyVolumesMB.add(0);
				volumesInMB.add(0f);
				mobileVolumeTexts.add(Formatter.formatFileSize(this, 0));
				wifiVolumeTexts.add(Formatter.formatFileSize(this, 0));
				days.add(currentDay);
				cursor.close();
				currentDay--;
				continue;

			}
			days.add(currentDay);

			long volumeWifi = 0;
			long volumeMobile = 0;
			while (cursor.moveToNext()) {
				// Received and sent bytes are added together for each network type.
				volumeWifi += cursor.getLong(cursor
						.getColumnIndex("volume_wifi"));
				volumeWifi += cursor.getLong(cursor
						.getColumnIndex("wifi_send"));
				volumeMobile += cursor.getLong(cursor
						.getColumnIndex("volume_mobile"));
				volumeMobile += cursor.getLong(cursor
						.getColumnIndex("mobile_send"));
			}
			mobileVolumeTexts.add(Formatter.formatFileSize(this, volumeMobile));
			wifiVolumeTexts.add(Formatter.formatFileSize(this, volumeWifi));
			// Only mobile traffic is charted: 5,767,168 bytes is 5.5M, stored as 5 in
			// dailyVolumesMB and as 5.5 in volumesInMB.
			float mbVolume = (float) volumeMobile / (1024 * 1024);
			dailyVolumesMB.add((int) mbVolume);
			volumesInMB.add(mbVolume);
			flows.add((double) volumeMobile / (double) (1024 * 1024)
					+ ",");
			currentDay--;
			cursor.close();
		}
		dataBase.close();
		// Reversing puts day 1 at index 0, which fillDaysOfMonth relies on when it continues
		// numbering from days.size() + 1.
		Collections.reverse(days);
		Collections.reverse(dailyVolumesMB);
		Collections.reverse(volumesInMB);
		fillDaysOfMonth();
		// Sent only after the lists are filled and padded.
		dataHandler.sendEmptyMessage(0);
	}
}
