/*
 * Opens the screen for following the account on WeChat and links it to the WeChat SDK. onCreate
 * creates the API object, registers the app id and prints the result. It then passes the launching
 * intent to handleIntent with this activity as handler, so requests from WeChat reach onReq. The
 * confirm button gets the share listener but is hidden.
 */
package cn.syrotor.tao.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiChatActivity extends BaseActivity implements IWXAPIEventHandler{

	
	private View.OnClickListener confirmClickListener = new ShareClickListener(this);
	Context context;
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_weichat);
		context = this;
		
		// The third argument asks the SDK to check the app signature.
		api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER", true);

		boolean reg = api.registerApp("WECHAT_APP_ID_PLACEHOLDER");		
		
		System.out.println("reg:" + reg);
		((TextView) findViewById(R.id.title_name)).setText("关注淘流量微信");
		Button confirmButton = (Button) findViewById(R.id.weichat_confirm_btn);
		confirmButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(confirmClickListener);
		// This must come after api is created and registered, since it dispatches the intent
		// straight to onReq or onResp.
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		// Each known request type only prints its label, and any other type is ignored.
		switch(req.getType()) {
		case 3:
			System.out.println("COMMAND_GETMESSAGE_FROM_WX");
			break;
		case 4:
			System.out.println("COMMAND_SHOWMESSAGE_FROM_WX");
			break;
		case 1:
			System.out.println("COMMAND_SENDAUTH");
			break;
		case 0:
			System.out.println("COMMAND_UNKNOWN");
			break;
		default:
			break;
		}
	}

	/**
	 * Responses from WeChat are received but not acted on.
	 */
	@Override
	public void onResp(BaseResp resp) {
	}

}
