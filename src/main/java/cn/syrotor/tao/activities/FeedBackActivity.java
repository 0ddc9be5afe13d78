/*
 * Collects free-text feedback and posts it as one JSON parameter "p" through NetTask. It sends the
 * text with the OS release and device model appended, plus the account's username as "phone". A
 * progress dialog is shown first and handed to FeedBackResultCallback together with the request.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.net.NetTask;
import cn.taoliuliang.tll.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText feedbackContent;
	private Button sendButton;

	@Override
	public void onClick(View v) {
		String content = feedbackContent.getText().toString();
		// Emptiness is taken from the raw input, because once the suffix is appended the text is
		// never empty.
		boolean isEmpty = content.equals("");

		content += "-" + Build.VERSION.RELEASE + "-"
				+ Build.MODEL;

		if (!isEmpty) {
			AlertDialog dialog = DialogUtils.showProgressDialog(this, "正在提交反馈,请稍候");
			// The 300-character limit counts the appended "-release-model" suffix too. The dialog
			// is already up, so it is dismissed before returning.
			if(content.length()>300) {
				Toast.makeText(this, "反馈内容不能超过300字", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				return;
			}
			
			FeedBackResultCallback callback = new FeedBackResultCallback(this,
					dialog);
			IApplication myApp = (IApplication) getApplicationContext();

			JSONObject p = null;
			try {
				p = new JSONObject();
				p.put("content", content);
				// The username comes from the application's current account, so this needs an
				// account to be set.
				p.put("phone", myApp.getAccount().getUsername());

			} catch (Exception e) {
				e.printStackTrace();
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("p", p.toString()));
			NetTask task = new NetTask(this, params, null, callback);
			task.startAsync("http://www.flowapp.example/client/user/v1/feedback");
		} else {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		((TextView) findViewById(R.id.title_name))
				.setText(R.string.dl_title_feedback);
		feedbackContent = (EditText) findViewById(R.id.feedback_content);
		sendButton = (Button) findViewById(R.id.send);
		sendButton.setOnClickListener(this);
	}
}
