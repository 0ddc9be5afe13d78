/*
 * Starts a payment for one product inside a WebView. onCreate shows a loading dialog, enables
 * JavaScript and DOM storage, and exposes a ContextHolder to page scripts under the name
 * "android". It then posts the account's phone number and the product id as JSON to the payment
 * endpoint. The response goes to PayCallback, while page and browser events go to PayWebViewClient
 * and PayChromeClient, all bound to this activity.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.WebView;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.js.ContextHolder;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.net.NetTask;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PayCMB extends BaseActivity {
	WebView payWebView;
	AlertDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paycmb);
		loadingDialog = DialogUtils.showLoadingDialog(this);
		loadingDialog.show();
		payWebView = (WebView) findViewById(R.id.myWebView);
		payWebView.getSettings().setJavaScriptEnabled(true);
		payWebView.getSettings().setDomStorageEnabled(true);
		payWebView.setWebChromeClient(new PayChromeClient(this));
		payWebView.addJavascriptInterface(new ContextHolder(this), "android");
		// Null when the extra is absent; org.json's put with a null value removes the key, so the
		// JSON then carries only the phone.
		String id = getIntent().getStringExtra("productId");

		PayCallback payCallback = new PayCallback(this);
		IApplication application = (IApplication) getApplicationContext();
		JSONObject resultXml = null;
		try {
			resultXml = new JSONObject();
			resultXml.put("phone", application.getAccount().getUsername());
			resultXml.put("productId", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The whole JSON object travels as the single form field "p".
		params.add(new BasicNameValuePair("p", resultXml.toString()));
		new NetTask(this, params, null, payCallback)
				.startAsync("https://www.service.example/client/product/v1/cmbpay");
		payWebView.setWebViewClient(new PayWebViewClient(this));
	}

}
