/*
 * Shows the outcome of a payment, chosen by the intent's "result" extra. A value of 0 shows a
 * completed payment with the "price" extra as the amount, and 1 shows a successful activation with
 * the "price" text. Any other value shows the failure text and image. Tapping the result view
 * closes the screen.
 */
package cn.syrotor.tao.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.taoliuliang.tll.R;

public class PayResult_Activity extends BaseActivity implements View.OnClickListener {
	private int payResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payresult);
		// A missing extra defaults to 0, so it displays the completed-payment layout.
		payResult = getIntent().getIntExtra("result", 0);
		findViewById(R.id.result).setOnClickListener(this);
		TextView pay_detail=(TextView) findViewById(R.id.pay_detail);
		// The amount is coloured with an HTML font tag; a missing price extra is concatenated as
		// the text "null".
		if (payResult == 0) {
			pay_detail.setText(Html.fromHtml("您已成功支付金额："
					+ "<font color='#1ba9ff'>"
					+ getIntent().getStringExtra("price") + "</font>" + "元"));
			((TextView) findViewById(R.id.title_name)).setText("完成支付");
		}else if(payResult==1){
			((TextView) findViewById(R.id.pay_suc)).setText("开通成功");
			pay_detail.setText(getIntent().getStringExtra("price")+"已为您开通成功！");
			((TextView) findViewById(R.id.title_name)).setText("开通成功");
		} else {
			((TextView) findViewById(R.id.pay_suc)).setText("支付不成功");
			((ImageView) findViewById(R.id.title_view))
					.setImageResource(R.drawable.pay_failure);
			// The failure branch also swaps the header image for the failure drawable.
			pay_detail.setText("支付过程遇到问题,支付失败,请重试");
			((TextView) findViewById(R.id.title_name)).setText("支付失败");
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
