/*
 * Loads the page given by the "url" extra into a WebView and sets the title from whether that url
 * matches the agreement address. A loading dialog is shown and passed to DismissWebViewClient.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.syrotor.tao.util.DialogUtils;
import cn.taoliuliang.tll.R;

public class Argrument extends BaseActivity{
	AlertDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_argrument);
		WebView  myWebView =(WebView)this.findViewById(R.id.myWebView);
		String url =getIntent().getStringExtra("url");
		// getStringExtra returns null when the extra is missing, so "url" must be supplied.
		if (url.equals("http://www.flowshop.example/v1/agreement")) {
			TextView tv=(TextView) findViewById(R.id.title_name);
			tv.setText("淘流量用户注册协议");
		}else{
			TextView tv=(TextView) findViewById(R.id.title_name);
			tv.setText("淘流量法律条款");
		}
		myWebView.loadUrl(url);
		loadingDialog = DialogUtils.showLoadingDialog(this);
		loadingDialog.show();
		myWebView.setWebViewClient(new DismissWebViewClient(this));
	}
}
