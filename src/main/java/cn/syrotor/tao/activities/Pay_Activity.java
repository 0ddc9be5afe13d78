/*
 * Runs the payment screen for one product in one of two modes, chosen by the "type" extra: mode 1
 * shows pay methods and a fixed card notice, and any other mode hides the card views and asks for
 * an SMS code. onCreate reads the price, id and name extras and sets up the views. Each button
 * path in onClick shows a progress dialog and hands it to a callback, then starts a NetTask.
 * onActivityResult reads the payment result and either confirms the order against orderId or opens
 * PayResult_Activity.
 */
package cn.syrotor.tao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.syrotor.tao.adapter.PayMethodAdapter;
import cn.syrotor.tao.app.IApplication;
import cn.syrotor.tao.util.DeviceInfo;
import cn.syrotor.tao.util.DialogUtils;
import cn.syrotor.tao.util.AppInstaller;
import cn.syrotor.tao.util.DownloadDir;
import cn.syrotor.tao.net.NetTask;
import cn.taoliuliang.tll.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Pay_Activity extends BaseActivity implements OnClickListener, OnItemClickListener{
	
	private TextView cardCountText;
	private TextView moneyText;
	private TextView descText;
	String orderId;
	private ListView payMethodsList;
	private Button payButton;
	private EditText codeEdit;
	private Button getCodeButton;
	String price,productName;
	long productId;
	PayMethodAdapter payMethodAdapter;
	Handler handler=new PayHandler(this);
	/**
	 * 1 selects the card mode; any other value selects the code-verified package mode. Set once in
	 * onCreate and read again by onClick.
	 */
	private int payType;
	/**
	 * Parses only the part before the first '-' as JSON and returns its "desc" field. For example,
	 * {"desc":"a"}-9 gives a. With no '-', indexOf gives -1 and substring throws; that and any
	 * JSON error are caught, so the empty string is returned.
	 */
	public static String parseDesc(String text){
		String desc="";
		try{
			String sub=text.substring(0,text.indexOf("-"));
			JSONObject json=new JSONObject(sub);
			desc=json.getString("desc");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return desc;
	}
	// Copies the bundled UnionPay plugin from the assets to storage and installs it
	static void installPayPlugin(Pay_Activity activity){
		// Without mounted storage the user only gets a toast, and nothing is copied or installed.
		if(!DeviceInfo.isSdCardMounted()){
			Toast.makeText(activity, "SD卡未挂载,请插入SD卡重试", Toast.LENGTH_SHORT).show();
		}else{
			try{
				InputStream in=activity.getAssets().open("UPPayPluginEx.apk");
				String path=DownloadDir.getDownloadDir()+File.separator+"UPPayPluginEx.apk";
				OutputStream out=new FileOutputStream(path);
				byte[] buffer=new byte[1024];
				int read;
				// read returns -1 at end of stream. Only the bytes actually read are written,
				// since the last chunk is usually shorter than 1024.
				while((read=in.read(buffer))!=-1){
					out.write(buffer, 0, read);
				}
				out.flush();
				out.close();
				in.close();
				// Runs only after the output is flushed and closed, so the installer sees the
				// complete file.
				AppInstaller.install(path, activity.getApplicationContext());
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns with no action when no result Intent comes back.
		if(data==null){
			return;
		}
		Bundle bundle=data.getExtras();
		String result=bundle.getString("pay_result");
		// Matches case-insensitively. A "cancel" result does nothing and the user stays on this
		// screen.
		if(result.equalsIgnoreCase("success")){
			AlertDialog dialog=DialogUtils.showProgressDialog(this, "正在为您开通");
			PayResultCallback callback=new PayResultCallback(this, dialog);
			// The order is confirmed by appending the orderId field to the path. The request is a
			// plain GET with no parameters.
			String url="https://www.service.example/client/product/v1/payc/"+this.orderId;
			new NetTask(this,null,null,callback).startAsync(url);
		}else if(result.equalsIgnoreCase("fail")){
			Intent intent=new Intent(this,PayResult_Activity.class);
			// Passes 2 as the "result" extra for a failed payment. This screen is finished so Back
			// does not return to it.
			intent.putExtra("result", 2);
			startActivity(intent);
			this.finish();
		}else if(result.equalsIgnoreCase("cancel")){
		}
	}
	@Override
	public void onClick(View v) {
		// Compared by identity. Every other click registered here (the pay button) falls to the
		// else branch.
		if(v==getCodeButton){
			AlertDialog dialog=DialogUtils.showProgressDialog(this, "正在获取验证码");
			VerifyCodeCallback callback=new VerifyCodeCallback(this, dialog); 
			// The long id is turned into a string before it goes into the JSON.
			String productId=this.productId+"";
			IApplication application=(IApplication) getApplicationContext();
			JSONObject json=null;
			try{
				json=new JSONObject();
				json.put("phone", application.getAccount().getUsername());
				json.put("productId", productId);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole JSON object is sent as a single form field named "p". The same pattern is
			// used for the verify request below.
			params.add(new BasicNameValuePair("p",json.toString()));
			new NetTask(this, params, null, callback).startAsync("https://www.service.example/client/product/v1/payp");
		}else{
			// Card mode checks the order by putting the account username into the URL. It needs no
			// SMS code.
			if(this.payType==1){
				AlertDialog dialog=DialogUtils.showProgressDialog(this, "正在获取订单信息");
				OpenFlowCallback callback=new OpenFlowCallback(this, dialog);
				IApplication application=(IApplication) getApplicationContext();
				String url="https://www.service.example/client/product/v1/check/"+application.getAccount().getUsername();
				new NetTask(this,null,null,callback).startAsync(url);
			}else{
				String code=codeEdit.getText().toString();
				// Only a completely empty code is rejected; whitespace still goes to the server.
				if(code.equals("")){
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					AlertDialog dialog=DialogUtils.showProgressDialog(this, "正在为您开通");
					OpenResultCallback callback=new OpenResultCallback(this, dialog); 
					IApplication application=(IApplication) getApplicationContext();
					JSONObject json=null;
					try{
						json=new JSONObject();
						json.put("phone", application.getAccount().getUsername());
						json.put("code", code);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("p",json.toString()));
					new NetTask(this, params, null, callback).startAsync("https://www.service.example/client/product/v1/verifyp");
				}
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		cardCountText=(TextView) findViewById(R.id.card_count);
		moneyText=(TextView) findViewById(R.id.money_pck);
		descText=(TextView) findViewById(R.id.product_desc);
		// A missing "type" extra defaults to 1, the card mode.
		payType=this.getIntent().getIntExtra("type", 1);
		payButton=(Button) findViewById(R.id.pay);
		this.codeEdit=(EditText) findViewById(R.id.code);
		this.getCodeButton=(Button) findViewById(R.id.getCode);
		getCodeButton.setOnClickListener(this);
		if(payType==1){
			this.descText.setText("① 当前购买的是中国电信提供的全国流量卡，使用范围为中国大陆全境（不含港澳台）。\n" +
				"② 流量卡的使用有效期自购买生效即日起计算，共90天，在使用有效期内，如果您继续购买全国流量卡，使用有效期将按最后充入的有效期顺延90天。\n" +
				"③订购的流量于24小时内开通生效，将自动充入当前登录的手机号码中。\n" +
				"④ 最终结果以运营商短信通知为准。\n" +
				"⑤ 如需查询全国流量卡详情，您可编辑短信llkcx发送至10001，或通过当地电信网上营业厅登录您的全国流量卡帐户查询使用情况。");
			((TextView)findViewById(R.id.title_name)).setText("流量卡支付");
			this.findViewById(R.id.pay_pcks).setVisibility(View.GONE);
		}else{
			this.findViewById(R.id.pay_cards).setVisibility(View.GONE);
			this.payButton.setText("确定开通");
			((TextView)findViewById(R.id.title_name)).setText("流量包开通");
			((TextView) this.findViewById(R.id.desc_title)).setText("流量包开通须知:");
			this.descText.setText("① 当前购买的为中国电信天翼3G流量包，流量包为延续性产品，如不取消，则默认每月自动 开通，如需取消，请拨打10000。\n" +
				"② 流量包为全国流量，使用范围为全国（不含港澳台地区）。\n" +
				"③ 流量包使用有效期以自然月为单位,不跨月累计。\n" +
				"④ 流量自订购之日起立即生效,将自动充入当前登录的手机号码中。（首次开通天翼3G流量包，生效当月，如未超出开通流量值，预付费用户按实际使用天数结算，后付费用户按实际使用流量结算。超出按标准资费0.003 元/10KB结算。）\n" +
				"⑤ 最终结果以运营商短信通知为准。\n"+
				"⑥所购流量不可抵扣当月已使用上网流量");
		}
		this.price=this.getIntent().getStringExtra("price");
		// Defaults to 1 when the "id" extra is absent.
		this.productId=this.getIntent().getLongExtra("id", 1);
		this.productName=this.getIntent().getStringExtra("name");
		this.cardCountText.setText(productName);
		
		// Assumes price starts with a one-character currency sign and drops it. For example, "￥20"
		// shows as ￥, then 20 in blue, then 元.
		String m1="￥<font color='#1ba9ff'>"+price.substring(1, price.length())+"</font>元";
		moneyText.setText(Html.fromHtml(m1));
		
		 payMethodsList=(ListView) findViewById(R.id.pay_methods);
		 payMethodAdapter=new PayMethodAdapter(this);
		payMethodsList.setAdapter(payMethodAdapter);
		payMethodsList.setOnItemClickListener(this);
		payButton.setOnClickListener(this);
		// Fixes the list height at 85 density-independent units in pixels. For example, a density
		// of 2.0 gives 170 px.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int)(DeviceInfo.getDensity(this)*85));
		this.payMethodsList.setLayoutParams(params);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chosen row is kept only in the adapter as its selected index.
		payMethodAdapter.setSelectedIndex(position);
	}
}
