/*
 * Screen for sending one text message to several phone numbers. When it opens, it requests content
 * of type msgType through NetTask, with a loading dialog handed to the result callback. The
 * contacts picker returns numbers that are merged into the number field, with ";" as the separator
 * throughout. Sending checks the inputs, the connection and the login, then runs run() on a new
 * thread. run() sends one SMS per number and reports to resultHandler: what 0 carries the sent
 * list, 1 a failed send, 2 an invalid number.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 分享短流量
 * */
public class ShareSMS_Activity extends BaseActivity implements View.OnClickListener,Runnable{
	/**
	 * The type value put in the content request made from onCreate.
	 */
	private final int msgType = 1;
	private Button addContactsButton;
	private Button sendButton;
	private EditText mobilesInput;
	EditText contentInput;
	private List<String> selectedContacts;
	/**
	 * The de-duplicated set of numbers from the latest send, rebuilt on each run().
	 */
	private HashSet<String> sentNumbers;
	/**
	 * Held as a field so it can still be reached through this activity after the sending thread
	 * finishes.
	 */
	AlertDialog progressDialog;
	/**
	 * Receives the what codes 0, 1 and 2 posted from run().
	 */
	Handler resultHandler = new ShareSmsHandler(this);
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 20 from the contacts selector is handled. Typed and picked numbers are
		// merged in a HashSet, so duplicates drop out and the order may change. Example: "a;b"
		// plus a picked "b" gives "a;b;" in some order.
		if(20==resultCode){
			HashSet<String> numbers=new HashSet<String>();
			String str=mobilesInput.getText().toString();
			if(!str.equals("")){
				String[] temp=str.split(";");
				List list=Arrays.asList(temp);
				numbers.addAll(list);
			}
			this.selectedContacts=data.getStringArrayListExtra("nums");//要发送短信的联系人的电话
			numbers.addAll(selectedContacts);
			StringBuffer num=new StringBuffer();
			Iterator it=numbers.iterator();
			while(it.hasNext()){
				// Every number, including the last, is followed by ";", the separator that run()
				// splits on.
				num.append((String) it.next()+";");
			}
			mobilesInput.setText(num.toString());//显示电话
			mobilesInput.setSelection(num.toString().length());//光标终点
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharesms);
		
		TextView title=(TextView) findViewById(R.id.title_name);
		title.setText(R.string.sharesms);
		
		mobilesInput=(EditText) findViewById(R.id.mobiles);
		contentInput=(EditText) findViewById(R.id.content);
		addContactsButton=(Button) findViewById(R.id.addcontacts);
		sendButton=(Button) findViewById(R.id.send);
		sendButton.setOnClickListener(this);
		addContactsButton.setOnClickListener(this);
		
		
		// This local dialog, not the field, is handed to the content callback.
		AlertDialog progressDialog = DialogUtils.showLoadingDialog(this);
		progressDialog.show();
		ShareSmsResultCallback checkCallback = new ShareSmsResultCallback(this, progressDialog);
		JSONObject js = null;
		try {
			js = new JSONObject();
			js.put("type", msgType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("p", js.toString()));
		new NetTask(this, params, null, checkCallback).startAsync("http://www.flowservice.example/client/user/v1/infomsg");
	}

	@Override
	public void onClick(View v) {
		IApplication app = (IApplication)getApplicationContext();
		if(addContactsButton==v){
			// Request code 100; onActivityResult checks only the result code.
			startActivityForResult(new Intent(ShareSMS_Activity.this,ContactsSelector.class), 100);//请求码和返回码
		}else{
			String sMobiles=mobilesInput.getText().toString();
			String sContents=contentInput.getText().toString();
			if(sMobiles.equals("")){
				Toast.makeText(ShareSMS_Activity.this, R.string.empty_num, Toast.LENGTH_SHORT).show();
				return;
			}else if(sContents.equals("")){
				Toast.makeText(ShareSMS_Activity.this, R.string.empty_content, Toast.LENGTH_SHORT).show();
				return;
			}else if(sContents.length()>70){//超过70个字符给予提示
				Toast.makeText(ShareSMS_Activity.this, R.string.smsoverlength, Toast.LENGTH_SHORT).show();
				return;
			}
			
			ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			boolean available = false;
			// Sending requires an active connected network; with no active network, available
			// stays false.
			if (!(networkInfo == null || !networkInfo.isConnected())) {
				networkInfo.isRoaming();
				available = true;
			}
			if (!available) {
				Toast.makeText(ShareSMS_Activity.this, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The login check comes last, after the input and network checks pass.
			if (!app.isLoggedIn()) {//没有登录就请你登录
				DialogUtils.showConfirmDialogWithButtons(this, new ShareSmsLoginInput(this), "还没登录，没办法送流量给你哦", "登录", "取消");
				return;
			}
		
		progressDialog = DialogUtils.showProgressDialog(this, "正在发送短信");
		progressDialog.show();
		new Thread(ShareSMS_Activity.this).start();	// 这里开启一个线程处理发送短信的逻辑
		}
	}

	@Override
	public void run() {
			SmsManager sms=SmsManager.getDefault();//获得短信管理器
			// "+86" and spaces are removed before splitting on ";". Example: "+86 13800000000;"
			// becomes "13800000000".
			String[] arr=mobilesInput.getText().toString().replaceAll("\\+86", "").replaceAll(" ", "").split(";");
			sentNumbers=new HashSet<String>(Arrays.asList(arr));//这是要发送短信的数组
			StringBuffer sb=new StringBuffer();
			for(String mobile:sentNumbers){
				// Only 11-character entries are sent; anything else, including an empty entry from
				// ";;", is reported with what 2.
				if(!"".equals(mobile) && null!=mobile && mobile.length()==11){
					Intent intent=new Intent();
					PendingIntent pi=PendingIntent.getActivity(this, 0, intent, 0);//短信意图
					try {
						sms.sendTextMessage(mobile, null, contentInput.getText().toString(), pi, null);//发送短信
						sb.append(mobile+";");
					} catch (Exception e) {
						Message msgFail = new Message();
						msgFail.what = 1;
						msgFail.obj = mobile;
						resultHandler.sendMessage(msgFail);
						e.printStackTrace();
						continue;
					}
				}else{
					Message msgFail = new Message();
					msgFail.what = 2;
					msgFail.obj = mobile;
					resultHandler.sendMessage(msgFail);
				}
			}
			// The summary message always follows the loop, even when no number was sent and the
			// list is empty.
			Message msgSuccess = new Message();
			msgSuccess.what = 0;
			msgSuccess.obj = sb.toString();
			resultHandler.sendMessage(msgSuccess);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IApplication app = (IApplication)getApplicationContext();
		// The login tip is hidden for logged-in users; otherwise tapping it starts the login click
		// handler.
		if (app.isLoggedIn()) {
			findViewById(R.id.login_tips).setVisibility(View.GONE);
		} else {
			findViewById(R.id.login_tips).setOnClickListener(new ShareSmsLoginClick(this));
		}
	}
}
