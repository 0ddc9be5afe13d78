/*
 * Shows one app's mobile data use for today and for the month, then asks a server for promotional
 * detail about the same package. onCreate reads the app's identity from the launching intent's
 * extras and fills the header and four traffic fields from FlowStats. It then starts an
 * asynchronous NetTask whose result goes to FlowInfoAdCallback. The single button's effect depends
 * on the action field: with its starting value it broadcasts a volume request and brings
 * MainActivity forward, and with ACTION_TYPE_ADINFO it opens AppInfo with the fetched description.
 */
package cn.syrotor.tao.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.bean.AdDetailBean;
import cn.syrotor.tao.bean.AppDetailFlow;
import cn.syrotor.tao.db.FlowStats;
import cn.syrotor.tao.net.NetTask;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppFlowInfo extends BaseActivity implements View.OnClickListener {

	private String packageName;
	/**
	 * Starts at ACTION_TYPE_GETFLOW; onClick reads it at click time, so whatever value it holds
	 * then decides which screen the button opens.
	 */
	int action = ACTION_TYPE_GETFLOW;
	private String appName;
	private String versionName;
	int versionCode;
	private static final int ACTION_TYPE_GETFLOW = 0;
	static final int ACTION_TYPE_ADINFO = 1;
	private Button volumeButton;
	TextView warmingText;
	AppDetailFlow flowDetail;
	/**
	 * Read only in the ACTION_TYPE_ADINFO branch of onClick, so it must be assigned before action
	 * takes that value.
	 */
	AdDetailBean detailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appflowinfo);
		// getExtras() must not be null; AppFlowRang.onItemClick supplies these keys, adding icon
		// only when the app has one, which is why icon is null-checked below.
		packageName = getIntent().getExtras().getString("packageName");
		appName = getIntent().getExtras().getString("appName");
		versionName = getIntent().getExtras().getString("versionName");
		versionCode = getIntent().getExtras().getInt("versionCode");
		byte[] icon = getIntent().getExtras().getByteArray("icon");
		volumeButton = (Button) this.findViewById(R.id.getvolume);
		volumeButton.setOnClickListener(this);
		if (icon != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
			ImageView imageView = (ImageView) findViewById(R.id.icon);
			imageView.setImageBitmap(bitmap);
		}

		((TextView) findViewById(R.id.title_name)).setText("应用流量详情");
		((TextView) findViewById(R.id.appName)).setText(appName);
		((TextView) findViewById(R.id.appVersion)).setText(getString(R.string.versionName) + versionName);

		// Day and month figures cover mobile traffic only, split into sent and received bytes,
		// each turned into a readable size by Formatter.
		flowDetail = FlowStats.queryAppDetailFlow(this, packageName);
		((TextView) findViewById(R.id.upload_day)).setText(Formatter.formatFileSize(this, flowDetail.getDaySendMobile()));
		((TextView) findViewById(R.id.downlaod_day)).setText(Formatter.formatFileSize(this, flowDetail.getDayReceiveMobile()));
		((TextView) findViewById(R.id.upload_month)).setText(Formatter.formatFileSize(this, flowDetail.getMonthSendMobile()));
		((TextView) findViewById(R.id.downlaod_month)).setText(Formatter.formatFileSize(this, flowDetail.getMonthReceiveMobile()));
		warmingText = (TextView) findViewById(R.id.warmming01);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		IApplication app = (IApplication) getApplicationContext();
		String username = "";
		// A user who is not logged in is sent with an empty phone value, and the request still
		// goes out.
		if (app.isLoggedIn())
			username = ((IApplication) getApplicationContext()).getAccount().getUsername();
		JSONObject jsonParams = null;
		try {
			jsonParams = new JSONObject();
			jsonParams.put("phone", username);
			jsonParams.put("packageName", packageName);
			jsonParams.put("appId", "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The whole JSON object travels as the string value of one form parameter named p.
		params.add(new BasicNameValuePair("p", jsonParams.toString()));
		// The response is parsed into AdDetailBean and handed to FlowInfoAdCallback, which holds a
		// reference to this activity.
		NetTask task = new NetTask(this, params, AdDetailBean.class, new FlowInfoAdCallback(this));
		task.startAsync("https://www.trafficshop.example/client/product/v1/detail");

	}

	@Override
	public void onClick(View v) {
		switch (action) {
		case ACTION_TYPE_GETFLOW:
			// After the broadcast, REORDER_TO_FRONT brings an existing MainActivity to the top
			// instead of stacking a new one.
			sendBroadcast(new Intent("cn.syrotor.tao.getvolume"));
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case ACTION_TYPE_ADINFO:
			Intent toInfoIntent = new Intent(this, AppInfo.class);
			toInfoIntent.putExtra("appName", appName);
			toInfoIntent.putExtra("packageName", packageName);
			toInfoIntent.putExtra("appdesc", detailBean.getAppDesc());
			startActivity(toInfoIntent);
			break;
		}
		// Runs after the switch whatever the action, so the button always closes this screen.
		this.finish();

	}

}
