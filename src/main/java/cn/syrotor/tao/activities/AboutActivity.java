/*
 * Shows the about screen: it sets the title bar, then asks the PackageManager for this package's
 * own versionName and prints it after the application label, as "<label> 版本：<versionName>".
 */
package cn.syrotor.tao.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

/** 关于：应用名称和版本 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.title_name)).setText("关于");
		// Starts empty, so if the lookup throws the label is still shown with nothing after 版本：.
		String version = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText(getApplicationInfo().loadLabel(getPackageManager()) + " 版本：" + version);
	}

}
