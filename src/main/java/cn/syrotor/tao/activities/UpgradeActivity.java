/*
 * Shows an upgrade offer built from the extras of the starting intent. The "versionName" and
 * "desc" extras fill the two text views, and "url" is kept for the confirm button. Confirm passes
 * that url to the static downloadApk, which checks the SD card and hands an ApkDownloadTask to
 * TaskExecutor. Cancel closes the screen. Because downloadApk is static and takes any Context,
 * other code can start the same download without opening this screen.
 */
package cn.syrotor.tao.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.net.TaskExecutor;
import cn.taoliuliang.tll.R;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView versionView;
	private TextView contentView;
	private Button confirmButton;
	private Button cancelButton;
	private String url;
	
	/**
	 * Queues the download only when the SD card is mounted. Otherwise it shows a short toast
	 * and queues nothing.
	 */
	public static void downloadApk(Context context, String url) {
		if(!DeviceInfo.isSdCardMounted()) {
			Toast.makeText(context, "SD卡未挂载,请插入SD卡重试", Toast.LENGTH_SHORT).show();
		} else {
			TaskExecutor.execute(new ApkDownloadTask(context, url));
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.upgrade_confirm:
			// url is set in onCreate, so a click always uses the intent's "url" extra.
			downloadApk(this, url);
			break;
		case R.id.upgrade_cancel:
			finish();
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade);
		((TextView) findViewById(R.id.title_name)).setText(R.string.upgrade_title);
		
		versionView = (TextView) findViewById(R.id.upgrade_version);
		contentView = (TextView) findViewById(R.id.upgrade_content);
		confirmButton = (Button) findViewById(R.id.upgrade_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.upgrade_cancel);
		cancelButton.setOnClickListener(this);
		
		// The "desc" extra must be present, since replaceAll is called on it directly. Each '#'
		// becomes a line break, so "fix a#fix b" shows as two lines.
		String desc = getIntent().getStringExtra("desc").replaceAll("#", "\n");
		String versionName = getIntent().getStringExtra("versionName");
		url = getIntent().getStringExtra("url");
		
		// append keeps whatever label the layout already puts in this view, and the version name
		// follows it.
		versionView.append(versionName);
		
		contentView.setText(desc);
				
	}
	
}
